package org.beldazo.cuery.value;

/**
 * A length in points, "72pt".
 */
public class PointLength extends CSSLength {

	/**
	 * Always at position 0; it can lead a chain but never follow a value.
	 */
	public PointLength(float value) {
		super(value, null, SAC_POINT, CSS_PT, "pt");
	}

}
