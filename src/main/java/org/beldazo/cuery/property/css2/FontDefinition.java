/*
 * Passes font shorthand values to the base class validation with no checks of its own.
 */
package org.beldazo.cuery.property.css2;

import java.util.Map;

import org.beldazo.cuery.property.ShorthandPropertyDefinition;

public class FontDefinition extends ShorthandPropertyDefinition {
	protected Map validate(Map values) {
		return super.validate(values);
	}
}
