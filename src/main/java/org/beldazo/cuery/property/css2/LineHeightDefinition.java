/*
 * Resolves line-height against the element's own computed font-size: the keyword normal and
 * percentages both become that length multiplied by a factor, while other value kinds use the base
 * class handling.
 */
package org.beldazo.cuery.property.css2;

import org.beldazo.cuery.property.Property;
import org.beldazo.cuery.property.PropertyDefinition;
import org.beldazo.cuery.property.PropertyRegistry;
import org.beldazo.cuery.value.CSSLength;
import org.beldazo.cuery.value.CSSPercentage;
import org.beldazo.cuery.value.CSSValue;
import org.beldazo.cuery.value.Identifier;
import org.beldazo.cuery.value.ValueUtil;

public class LineHeightDefinition extends PropertyDefinition {
	protected CSSValue computeIdentifier(Identifier identifier,
			Property current, Property parent) {
		// Identifiers other than normal are returned as they are. With the default factor of 1.2,
		// a font-size of 10 gives a line height of 12.
		CSSValue computed = identifier;
		if(identifier.getCssText().equals("normal")) {
			CSSLength fsz = (CSSLength)current.getValue("font-size");
			computed = ValueUtil.multiply(fsz,
					PropertyRegistry.getFontConfiguration()
							.getLineHeightFactor());
		}
		return computed;
	}
	
	/**
	 * Percentages scale the current element's font-size, not the parent's; the cast requires
	 * font-size to have already computed to a length.
	 */
	protected CSSValue computePercentage(CSSPercentage percentage,
			Property current, Property parent) {
		CSSLength fsz = (CSSLength)current.getValue("font-size");
		return ValueUtil.multiply(fsz, percentage);
	}
}
