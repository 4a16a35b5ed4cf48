package org.beldazo.cuery.property;

import org.beldazo.cuery.value.CSSValue;

/**
 * Base of the properties of an element.
 */
public abstract class AbstractProperty implements Property {

	// Property
	public CSSValue getValue(String name) {
		// Pseudo type 0 is the element itself, not a pseudo-element.
		return getValue(name, 0);
	}

}
