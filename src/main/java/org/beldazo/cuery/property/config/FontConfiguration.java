package org.beldazo.cuery.property.config;

public interface FontConfiguration {
	/**
	 * Return the Display DPI.
	 * <p>
	 * You should not specify DPI of Hard your using, but specify DPI 
	 * corresponding to "'lining up in the row' criterion, also known as 
	 * 'square pixels' criterion" defined as in CSS2.1.<br>
	 * (Section 4.3.2)
	 * <p>
	 * @return the current display DPI
	 */
	int getDisplayDPI();

	/**
	 * Font size used for the "medium" keyword.
	 */
	float getMediumFontSize();
	
	/**
	 * Multiplier on font-size that LineHeightDefinition uses for line-height "normal".
	 */
	float getLineHeightFactor();
	
	float getScalingFactor();
}
