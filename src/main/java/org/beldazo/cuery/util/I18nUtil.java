/*
 * Looks up messages in the message resource bundle, loaded once for the default locale when the
 * class initialises, and fills {0} and {1} placeholders through MessageFormat.
 */
package org.beldazo.cuery.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class I18nUtil {
	private static final ResourceBundle BUNDLE =
			ResourceBundle.getBundle("message"); //$NON-NLS-1$
	
	private I18nUtil() {
	}
	
	/**
	 * A key absent from the bundle throws MissingResourceException.
	 */
	public static String getText(final String key) {
		return BUNDLE.getString(key);
	}
	
	public static String getText(final String key, final String arg1) {
		String message = BUNDLE.getString(key);
		return MessageFormat.format(message, new Object[] {
				arg1
			});
	}
	
	public static String getText(final String key, final String arg1,
			final String arg2) {
		String message = BUNDLE.getString(key);
		return MessageFormat.format(message, new Object[] {
				arg1,
				arg2
			});
	}
}
