/*
 * Handles :nth-of-type. It passes the argument to AbstractNumeralFilter and supplies the position
 * among same-type siblings from DOMUtil.getTypedPosition.
 */
package org.beldazo.cuery.filter;

import org.beldazo.cuery.util.DOMUtil;
import org.w3c.css.sac.CSSException;
import org.w3c.dom.Element;

/**
 * Filter for ":nth-of-type(arg)"
 */
public class FirstTypedNumeralFilter extends AbstractNumeralFilter {

	public FirstTypedNumeralFilter(String argument) throws CSSException {
		super(argument);
	}
	
	// Object
	public String toString() {
		return new StringBuffer(":nth-of-type(").append(argument).append(")").toString();
	}

	// abstract super class
	protected int getPosition(Element target) {
		// Only siblings of the element's own type are counted, unlike FirstNumeralFilter.
		return DOMUtil.getTypedPosition(target);
	}
}
