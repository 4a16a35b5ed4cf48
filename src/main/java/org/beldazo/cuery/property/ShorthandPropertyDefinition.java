package org.beldazo.cuery.property;

import java.util.Map;

/**
 * Definition of a shorthand property, which sets several longhand properties at once.
 */
public class ShorthandPropertyDefinition extends PropertyDefinition {

	/**
	 * Checks the longhand values (name to CSSValue) of a declaration. Returns the map, possibly
	 * completed, or null to reject the declaration. Accepts every map.
	 */
	protected Map validate(Map values) {
		// Returns the very map it was given, neither copied nor changed.
		return values;
	}

}
