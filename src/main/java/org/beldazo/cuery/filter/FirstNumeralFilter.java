/*
 * Handles :nth-child. The argument goes to the AbstractNumeralFilter constructor, which may throw
 * CSSException, and this class supplies the element's position from DOMUtil.getPosition.
 */
package org.beldazo.cuery.filter;

import org.beldazo.cuery.util.DOMUtil;
import org.w3c.css.sac.CSSException;
import org.w3c.dom.Element;

/**
 * Filter for ":nth-child(arg)"
 */
public class FirstNumeralFilter extends AbstractNumeralFilter {

	public FirstNumeralFilter(String argument) throws CSSException {
		super(argument);
	}
	
	// Object
	public String toString() {
		return new StringBuffer(":nth-child(").append(argument).append(")")
				.toString();
	}

	// abstract super class
	protected int getPosition(Element target) {
		// The position counts all element siblings, whatever their type.
		return DOMUtil.getPosition(target);
	}
}
