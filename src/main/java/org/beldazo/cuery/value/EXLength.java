package org.beldazo.cuery.value;

/**
 * A length in x-heights, "2ex".
 */
public class EXLength extends CSSLength {

	public EXLength(float value) {
		// Always at position 0; only later values can chain after it.
		super(value, null, SAC_EX, CSS_EXS, "ex");
	}

}
