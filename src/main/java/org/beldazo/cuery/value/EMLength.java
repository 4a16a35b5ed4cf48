package org.beldazo.cuery.value;

/**
 * A length in ems, "1.5em".
 */
public class EMLength extends CSSLength {

	public EMLength(float value) {
		super(value, null, SAC_EM, CSS_EMS, "em");
	}

	/**
	 * @param value the number, 1.5 for "1.5em"
	 * @param previous the value this one follows, or null
	 */
	public EMLength(float value, CSSValue previous) {
		// Appends after previous; the one-argument form always starts a chain at position 0.
		super(value, previous, SAC_EM, CSS_EMS, "em");
	}

}
