/*
 * Combines the SAC DocumentHandler and ErrorHandler so that one object receives both parse events
 * and parse errors.
 */
package org.beldazo.cuery.css;

import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.ErrorHandler;

public interface CSSConsumer extends DocumentHandler, ErrorHandler {
	
}
