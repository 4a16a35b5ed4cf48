package org.beldazo.cuery.filter;

import org.beldazo.cuery.util.DOMUtil;
import org.w3c.dom.Element;

/**
 * Filter for ":root"
 */
public final class RootFilter extends AbstractPseudoFilter {

	/**
	 * Stateless, so one shared instance serves every selector; the constructor is private.
	 */
	public static final RootFilter SINGLETON = new RootFilter();

	private RootFilter() {
	}

	// Element Filter
	public boolean accept(Element target) {
		// The root has no parent element, only the document.
		return DOMUtil.getParentElement(target) == null;
	}

	// abstract super class
	protected String getPseudoName() {
		return "root";
	}

}
