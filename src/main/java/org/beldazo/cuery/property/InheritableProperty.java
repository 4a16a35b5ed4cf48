package org.beldazo.cuery.property;

import org.beldazo.cuery.value.CSSValue;

/**
 * Property of an element that has a parent element. Nothing declares values on it, so every value
 * and importance is its parent's.
 */
public class InheritableProperty extends AbstractProperty {

	/**
	 * Lookups pass up through each parent until a Property of another kind answers.
	 */
	private final Property parent;

	public InheritableProperty(Property parent) {
		this.parent = parent;
	}

	// Property
	public CSSValue getValue(String name, int pseudoType) {
		return parent.getValue(name, pseudoType);
	}

	public boolean isImportant(String name) {
		return parent.isImportant(name);
	}

}
