package org.beldazo.cuery.value;

/**
 * A length in centimetres, "2.54cm".
 */
public class CentimeterLength extends CSSLength {

	public CentimeterLength(float value) {
		// Always at position 0: it can start a chain but never follow a value.
		super(value, null, SAC_CENTIMETER, CSS_CM, "cm");
	}

}
