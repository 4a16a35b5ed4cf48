package org.beldazo.cuery.value;

/**
 * A length in pixels, "12px".
 */
public class PixelLength extends CSSLength {

	public PixelLength(float value) {
		// Begins a chain at position 0; a previous value can't be passed.
		super(value, null, SAC_PIXEL, CSS_PX, "px");
	}

}
