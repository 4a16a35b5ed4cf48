package org.beldazo.cuery.value;

/**
 * A length in millimetres, "25.4mm".
 */
public class MillimeterLength extends CSSLength {

	public MillimeterLength(float value) {
		// Starts a chain at position 0; no previous value can be given.
		super(value, null, SAC_MILLIMETER, CSS_MM, "mm");
	}

}
