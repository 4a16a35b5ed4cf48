package org.beldazo.cuery.property;

import org.beldazo.cuery.value.CSSPercentage;
import org.beldazo.cuery.value.CSSValue;
import org.beldazo.cuery.value.Identifier;

/**
 * Definition of a property: its initial value and how a value computes.
 */
public class PropertyDefinition {

	/**
	 * Set through the package-private setter, as PropertyRegistry does; null for
	 * background-position, background and font.
	 */
	private CSSValue initialValue;

	public CSSValue getInitialValue() {
		return initialValue;
	}

	void setInitialValue(CSSValue initialValue) {
		this.initialValue = initialValue;
	}

	/**
	 * Identifiers and percentages go to their hooks; any other value, null included, is returned
	 * as it is.
	 */
	public CSSValue getComputedValue(CSSValue value, Property current,
			Property parent) {
		// Only the type of the given value decides; the values chained after it are not looked at.
		if (value instanceof Identifier)
			return computeIdentifier((Identifier) value, current, parent);
		if (value instanceof CSSPercentage)
			return computePercentage((CSSPercentage) value, current, parent);
		return value;
	}

	// subclass
	protected CSSValue computeIdentifier(Identifier identifier,
			Property current, Property parent) {
		// The default hooks return the value uncomputed; subclasses override them to resolve it.
		return identifier;
	}

	protected CSSValue computePercentage(CSSPercentage percentage,
			Property current, Property parent) {
		return percentage;
	}

}
