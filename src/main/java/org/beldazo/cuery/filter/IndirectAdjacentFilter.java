/*
 * Handles the general-sibling combinator. It extends DirectAdjacentFilter, but process scans every
 * later element sibling of the source and adds each one the right-hand filter accepts.
 */
package org.beldazo.cuery.filter;

import java.util.Set;

import org.beldazo.cuery.util.DOMUtil;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SimpleSelector;
import org.w3c.dom.Element;

/**
 * Filter for ":target ~ that"
 */
public class IndirectAdjacentFilter extends DirectAdjacentFilter {

	public IndirectAdjacentFilter(short nodeType, Selector parent,
			SimpleSelector current) {
		super(nodeType, parent, current);
	}

	// Processing Filter
	public void process(Set container, Element source) {
		// For example, `h1 ~ p` with siblings h1, div, p, p adds both p elements and skips the
		// div.
		for (Element then = DOMUtil.getNextElement(source); then != null; then = DOMUtil
				.getNextElement(then)) {
			if (current.accept(then))
				container.add(then);
		}
	}

	// Object
	public String toString() {
		return new StringBuffer().append(parent).append(" ~ ").append(current).toString();
	}

}
