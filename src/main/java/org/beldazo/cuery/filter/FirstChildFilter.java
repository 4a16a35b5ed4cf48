/*
 * Matches an element that has no earlier element sibling, as reported by
 * DOMUtil.getPreviousElement.
 */
package org.beldazo.cuery.filter;

import org.beldazo.cuery.util.DOMUtil;
import org.w3c.dom.Element;

/**
 * Filter for ":first-child"
 */
public final class FirstChildFilter extends AbstractPseudoFilter {

	public static final FirstChildFilter SINGLETON = new FirstChildFilter();

	private FirstChildFilter() {
	}

	// Element Filter
	public boolean accept(Element target) {
		// Text and comment siblings are left to DOMUtil, which looks only for elements.
		if (DOMUtil.getPreviousElement(target) == null)
			return true;
		return false;
	}

	// abstract super class
	protected String getPseudoName() {
		return "first-child";
	}

}
