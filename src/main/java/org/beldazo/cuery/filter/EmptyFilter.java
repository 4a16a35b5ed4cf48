package org.beldazo.cuery.filter;

import org.w3c.dom.Element;

/**
 * Filter for ":empty"
 */
public final class EmptyFilter extends AbstractPseudoFilter {

	public static final EmptyFilter SINGLETON = new EmptyFilter();

	private EmptyFilter() {
	}

	// Element Filter
	public boolean accept(Element target) {
		// Any child node, including text or a comment, makes the element non-empty.
		return !target.hasChildNodes();
	}

	// abstract super class
	protected String getPseudoName() {
		return "empty";
	}

}
