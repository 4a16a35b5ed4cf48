/*
 * Accepts an element only when both the shared first-child and last-child filters accept it, so it
 * has no element siblings at all.
 */
package org.beldazo.cuery.filter;

import org.w3c.dom.Element;

/**
 * Filter for ":only-child"
 */
public final class OnlyChildFilter extends AbstractPseudoFilter {

	public static final OnlyChildFilter SINGLETON = new OnlyChildFilter();

	private OnlyChildFilter() {
	}

	// Element Filter
	public boolean accept(Element target) {
		return FirstChildFilter.SINGLETON.accept(target)
				&& LastChildFilter.SINGLETON.accept(target);
	}

	// abstract super class
	protected String getPseudoName() {
		return "only-child";
	}

}
