package org.beldazo.cuery.value;

/**
 * A length in inches, "1in".
 */
public class InchLength extends CSSLength {

	public InchLength(float value) {
		// Can only start a chain, so its position is always 0.
		super(value, null, SAC_INCH, CSS_IN, "in");
	}

}
