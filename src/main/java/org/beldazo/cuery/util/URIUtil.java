package org.beldazo.cuery.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public final class URIUtil {

	private URIUtil() {
	}

	/**
	 * Resolves uri against base, the URL or file path of the sheet that names it, and normalizes
	 * the result: "css/main.css" and "parts/a.css" give "css/parts/a.css". Returns null when the
	 * two can't be resolved.
	 */
	public static String getNormalizedURI(String base, String uri) {
		try {
			// This constructor escapes illegal characters instead of rejecting them: "a b.css"
			// becomes "a%20b.css".
			URI relative = new URI(null, uri, null);
			if(base == null || relative.isAbsolute()) {
				return relative.normalize().toString();
			}
			// A URL base gives a URL, a file path a file path, as CSSUtil.getSource opens them.
			if(base.indexOf(":/") > 1) {
				return new URI(base).resolve(relative).normalize().toString();
			}
			return new URI(null, base.replace(File.separatorChar, '/'), null)
					.resolve(relative).normalize().getPath();
		} catch(URISyntaxException e) {
			return null;
		}
	}
}
