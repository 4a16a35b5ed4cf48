/*
 * Handles the adjacent-sibling combinator. process takes the element sibling that
 * DOMUtil.getNextElement gives for the source and adds it only if the right-hand filter accepts
 * it.
 */
package org.beldazo.cuery.filter;

import java.util.Set;

import org.beldazo.cuery.util.DOMUtil;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SiblingSelector;
import org.w3c.css.sac.SimpleSelector;
import org.w3c.dom.Element;

/**
 * Filter for ":target + that"
 */
public class DirectAdjacentFilter extends AbstractProcessingFilter implements
		SiblingSelector {

	/**
	 * Stored as passed and returned only by getNodeType. Matching never reads it.
	 */
	protected short nodeType;

	public DirectAdjacentFilter(short nodeType, Selector parent,
			SimpleSelector current) {
		super(parent, current);
		this.nodeType = nodeType;
	}

	// Processing Filter
	public void process(Set container, Element source) {
		// Only one sibling is tested. If it fails, nothing is added, even when later siblings
		// would match. IndirectAdjacentFilter overrides this method to scan every later sibling.
		Element then = DOMUtil.getNextElement(source);
		if (then != null && current.accept(then))
			container.add(then);
	}

	// Selector
	public short getSelectorType() {
		return Selector.SAC_DIRECT_ADJACENT_SELECTOR;
	}

	// SiblingSelector
	public short getNodeType() {
		return nodeType;
	}

	public SimpleSelector getSiblingSelector() {
		return getSimpleSelector();
	}

	// Object
	public String toString() {
		return new StringBuffer().append(parent).append(" + ").append(current).toString();
	}

}
