/*
 * Completes or rejects parsed background-position entries by count: one entry gains a 50% vertical
 * position, two entries go through an identifier check, and any other count returns unchanged.
 */
package org.beldazo.cuery.property.css2;

import java.util.Iterator;
import java.util.Map;

import org.beldazo.cuery.property.ShorthandPropertyDefinition;
import org.beldazo.cuery.value.CSSPercentage;
import org.beldazo.cuery.value.CSSValue;
import org.w3c.css.sac.LexicalUnit;

public class BackgroundPositionDefinition
		extends ShorthandPropertyDefinition {
	protected Map validate(Map values) {
		switch(values.size()) {
			case 1:
				values.put("background-vertical-position",
						new CSSPercentage(50, null));
				break;
			case 2:
				// The flag flips per identifier, so exactly one identifier among the two values
				// yields null; two identifiers or none keep the map, which then falls through to
				// the default break.
				boolean valid = true;
				for(Iterator it = values.values().iterator();
						it.hasNext();) {
					CSSValue value = (CSSValue)it.next();
					if(value.getLexicalUnitType() ==
							LexicalUnit.SAC_IDENT) {
						valid = !valid;
					}
				}
				if(!valid) {
					return null;
				}
			default:
				break;
		}
		return values;
	}
}
