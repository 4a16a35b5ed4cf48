/*
 * Turns the vertical keywords into percentages: top gives 0%, center 50% and bottom 100%. Any
 * other identifier text leaves the result null, and the match is exact and case-sensitive, so TOP
 * also yields null.
 */
package org.beldazo.cuery.property.css2;

import org.beldazo.cuery.property.Property;
import org.beldazo.cuery.property.PropertyDefinition;
import org.beldazo.cuery.value.CSSPercentage;
import org.beldazo.cuery.value.CSSValue;
import org.beldazo.cuery.value.Identifier;

public class BackgroundVerticalPositionDefinition
		extends PropertyDefinition {
	protected CSSValue computeIdentifier(Identifier identifier,
			Property current, Property parent) {
		CSSValue computed = null;
		String cssText = identifier.getCssText();
		if(cssText.equals("top")) {
			computed = new CSSPercentage(0, null);
		} else if(cssText.equals("center")) {
			computed = new CSSPercentage(50, null);
		} else if(cssText.equals("bottom")) {
			computed = new CSSPercentage(100, null);
		}
		return computed;
	}
}
