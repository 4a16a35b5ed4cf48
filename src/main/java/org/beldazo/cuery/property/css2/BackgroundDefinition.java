/*
 * Checks the position pair parsed from a background shorthand. Without a horizontal position the
 * map passes unchanged; with a horizontal but no vertical position, the vertical one defaults to
 * 50% and the map is returned.
 */
package org.beldazo.cuery.property.css2;

import java.util.Map;

import org.beldazo.cuery.property.ShorthandPropertyDefinition;
import org.beldazo.cuery.value.CSSPercentage;
import org.beldazo.cuery.value.CSSValue;
import org.w3c.css.sac.LexicalUnit;

public class BackgroundDefinition extends ShorthandPropertyDefinition {
	protected Map validate(Map values) {
		CSSValue horizontal = (CSSValue)values.get(
				"background-horizontal-position");
		if(horizontal == null) {
			return values;
		}
		CSSValue vertical = (CSSValue)values.get(
				"background-vertical-position");
		if(vertical == null) {
			values.put("background-vertical-position",
					new CSSPercentage(50, null));
			return values;
		}
		// Each identifier flips the flag, so one identifier paired with one non-identifier rejects
		// the shorthand with null, while two identifiers or two non-identifiers pass.
		boolean valid = true;
		if(horizontal.getLexicalUnitType() ==
				LexicalUnit.SAC_IDENT) {
			valid = !valid;
		}
		if(vertical.getLexicalUnitType() ==
				LexicalUnit.SAC_IDENT) {
			valid = !valid;
		}
		if(!valid) {
			return null;
		}
		return values;
	}
}
