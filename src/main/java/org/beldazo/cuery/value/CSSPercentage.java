/*
 * Holds a percentage number under the SAC and DOM percentage types. Asking for its float in any
 * other DOM unit type falls to the base class, which throws INVALID_ACCESS_ERR, so a percentage is
 * never converted here.
 */
package org.beldazo.cuery.value;

import org.beldazo.cuery.util.CSSUtil;

/**
 * A percentage, "50%".
 */
public class CSSPercentage extends AbstractCSSValue {

	final float floatValue;

	public CSSPercentage(float value, CSSValue previous) {
		super(previous, SAC_PERCENTAGE, CSS_PERCENTAGE);
		this.floatValue = value;
	}

	// Lexical Unit
	public float getFloatValue() {
		return floatValue;
	}

	public String getDimensionUnitText() {
		return "%";
	}

	// Primitive Value
	public float getFloatValue(short unitType) {
		if (unitType != CSS_PERCENTAGE)
			return super.getFloatValue(unitType);
		return floatValue;
	}

	// CSS Value
	public String getCssText() {
		return CSSUtil.displayFloat(floatValue) + "%";
	}

}
