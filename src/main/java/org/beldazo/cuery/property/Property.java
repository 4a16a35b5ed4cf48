package org.beldazo.cuery.property;

import org.beldazo.cuery.value.CSSValue;

/**
 * The property values of one element.
 */
public interface Property {

	/**
	 * The user-data key that an element keeps its Property under.
	 */
	String KEY = "org.beldazo.cuery.property.Property";

	/**
	 * AbstractProperty answers this as getValue(name, 0), the element without a pseudo-element.
	 */
	CSSValue getValue(String name);

	/**
	 * @param pseudoType 0 for the element itself
	 */
	CSSValue getValue(String name, int pseudoType);

	boolean isImportant(String name);

}
