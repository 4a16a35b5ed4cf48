package org.beldazo.cuery.filter;

import org.w3c.dom.Element;

/**
 * Filter for the pseudo-elements, such as ":before" and "::selection"
 */
public class PseudoElementFilter extends AbstractPseudoFilter {

	private String name;

	public PseudoElementFilter(String name) {
		this.name = name;
	}

	// Element Filter
	public boolean accept(Element target) {
		// A pseudo-element is a part of an element, not an element.
		return false;
	}

	// Filter
	public int getSpecificity() {
		// Scores 1, as an element name.
		return 1;
	}

	// abstract super class
	protected String getPseudoName() {
		// Returned as it was passed in; this class neither checks nor case-folds the name.
		return name;
	}

}
