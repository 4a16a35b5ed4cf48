package org.beldazo.cuery.filter;

import org.beldazo.cuery.util.DOMUtil;
import org.w3c.dom.Element;

/**
 * Filter for ":last-child"
 */
public final class LastChildFilter extends AbstractPseudoFilter {

	/**
	 * Stateless, so one shared instance serves every selector; the constructor is private.
	 */
	public static final LastChildFilter SINGLETON = new LastChildFilter();

	private LastChildFilter() {
	}

	// Element Filter
	public boolean accept(Element target) {
		// Last child means no later element sibling.
		return DOMUtil.getNextElement(target) == null;
	}

	// abstract super class
	protected String getPseudoName() {
		return "last-child";
	}

}
