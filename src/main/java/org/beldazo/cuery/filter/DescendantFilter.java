/*
 * Handles the descendant combinator. It differs from ChildFilter only in passing true to
 * DOMUtil.retrieveElements, and in its selector type and printing.
 */
package org.beldazo.cuery.filter;

import java.util.Set;

import org.beldazo.cuery.util.DOMUtil;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SimpleSelector;
import org.w3c.dom.Element;

/**
 * Filter for "ancestor descendant"
 */
public class DescendantFilter extends ChildFilter {

	public DescendantFilter(Selector parent, SimpleSelector simpleSelector) {
		super(parent, simpleSelector);
	}

	// Processing Filter
	public void process(Set container, Element source) {
		container.addAll(DOMUtil.retrieveElements(source, current, true));
	}

	// Selector
	public short getSelectorType() {
		return Selector.SAC_DESCENDANT_SELECTOR;
	}

	// Object
	public String toString() {
		// The two sides are joined by a single space, for example "div p".
		return new StringBuffer().append(parent).append(" ").append(current).toString();
	}

}
