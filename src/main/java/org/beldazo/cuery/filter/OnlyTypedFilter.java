/*
 * Accepts an element only when both the shared first-of-type and last-of-type filters accept it,
 * so no sibling has its type.
 */
package org.beldazo.cuery.filter;

import org.w3c.dom.Element;

/**
 * Filter for ":only-of-type"
 */
public final class OnlyTypedFilter extends AbstractPseudoFilter {

	public static final OnlyTypedFilter SINGLETON = new OnlyTypedFilter();

	private OnlyTypedFilter() {
	}

	// Element Filter
	public boolean accept(Element target) {
		return FirstTypedFilter.SINGLETON.accept(target)
				&& LastTypedFilter.SINGLETON.accept(target);
	}

	// abstract super class
	protected String getPseudoName() {
		return "only-of-type";
	}

}
