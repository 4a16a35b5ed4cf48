package org.beldazo.cuery.value;

import org.beldazo.cuery.util.CSSUtil;

/**
 * A length, a number and its unit ("12px"); each unit is a subclass.
 */
public abstract class CSSLength extends AbstractCSSValue {

	/**
	 * Kept as given; each subclass fixes the unit text.
	 */
	private final float floatValue;
	private final String unit;

	protected CSSLength(float value, CSSValue previous, short lexicalUnitType,
			short primitiveType, String unit) {
		super(previous, lexicalUnitType, primitiveType);
		this.floatValue = value;
		this.unit = unit;
	}

	// Lexical Unit
	public float getFloatValue() {
		return floatValue;
	}

	public String getDimensionUnitText() {
		return unit;
	}

	// Primitive Value
	public float getFloatValue(short unitType) {
		// There is no conversion between units: 12px asked for in points throws
		// INVALID_ACCESS_ERR.
		if (unitType != getPrimitiveType())
			return super.getFloatValue(unitType);
		return floatValue;
	}

	// CSS Value
	public String getCssText() {
		return CSSUtil.displayFloat(floatValue) + unit;
	}

}
