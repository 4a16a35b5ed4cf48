/*
 * Reverses another filter: an element matches exactly when the wrapped filter rejects it.
 * Specificity and state are passed through from the wrapped filter unchanged.
 */
package org.beldazo.cuery.filter;

import org.w3c.css.sac.Condition;
import org.w3c.dom.Element;

/**
 * Filter for ":not(denial)"
 */
public class DenialFIlter implements Filter {

	private Filter filter;

	public DenialFIlter(Filter filter) {
		this.filter = filter;
	}

	// Element Filter
	public boolean accept(Element target) {
		return !filter.accept(target);
	}

	// Filter
	public int getSpecificity() {
		// For example, :not(#x) keeps the id specificity of 100.
		return filter.getSpecificity();
	}

	public int getState() {
		return filter.getState();
	}

	// Condition
	public short getConditionType() {
		return Condition.SAC_PSEUDO_CLASS_CONDITION;
	}

	// Selector
	public short getSelectorType() {
		// Selector type 0, because this filter is used only as a condition.
		return 0;
	}

	// Object
	public String toString() {
		return new StringBuffer(":not(").append(filter).append(")").toString();
	}
}
