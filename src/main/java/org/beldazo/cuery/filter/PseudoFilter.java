package org.beldazo.cuery.filter;

import org.w3c.dom.Element;

/**
 * Filter for the dynamic and UI pseudo-classes, such as ":hover" and ":checked"
 */
public class PseudoFilter extends AbstractPseudoFilter {

	private String name;

	/**
	 * Any name is taken; since accept is always false, an unknown name simply selects nothing.
	 */
	public PseudoFilter(String name) {
		this.name = name;
	}

	// Element Filter
	public boolean accept(Element target) {
		// A plain DOM element carries none of these states.
		return false;
	}

	// abstract super class
	protected String getPseudoName() {
		return name;
	}

}
