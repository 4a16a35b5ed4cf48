/*
 * Supplies fixed font settings: 90 DPI, medium size 12, and 1.2 for both the scaling and
 * line-height factors.
 */
package org.beldazo.cuery.property.config;

public class DefaultFontConfiguration implements FontConfiguration {
	public int getDisplayDPI() {
		return 90;
	}
	
	public float getMediumFontSize() {
		return 12;
	}
	
	public float getScalingFactor() {
		return 1.2f;
	}
	
	public float getLineHeightFactor() {
		return 1.2f;
	}
}
