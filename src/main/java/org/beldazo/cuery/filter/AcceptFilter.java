/*
 * Matches every element, with specificity zero. The private constructor means SINGLETON is the
 * only instance.
 */
package org.beldazo.cuery.filter;

import org.w3c.css.sac.Selector;
import org.w3c.dom.Element;

/*
 * The global selector `*`
 */
public final class AcceptFilter implements Filter {

	public static final AcceptFilter SINGLETON = new AcceptFilter();

	private AcceptFilter() {
	}

	// Filter
	public boolean accept(Element target) {
		return true;
	}

	public int getSpecificity() {
		return 0;
	}

	public int getState() {
		return 0;
	}

	// Condition
	public short getConditionType() {
		return 0;
	}

	// Selector
	public short getSelectorType() {
		return Selector.SAC_ANY_NODE_SELECTOR;
	}

	// Object
	public String toString() {
		// Prints as an empty string, so the universal selector adds no text when a combinator
		// filter prints its two sides.
		return "";
	}

}
