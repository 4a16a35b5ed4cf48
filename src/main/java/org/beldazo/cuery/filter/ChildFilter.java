/*
 * Handles the child combinator. process adds whatever DOMUtil.retrieveElements returns for the
 * source and the right-hand filter, with the flag set to false. DescendantFilter changes only that
 * flag.
 */
package org.beldazo.cuery.filter;

import java.util.Set;

import org.beldazo.cuery.util.DOMUtil;
import org.w3c.css.sac.DescendantSelector;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SimpleSelector;
import org.w3c.dom.Element;

/**
 * Filter for "parent > child"
 */
public class ChildFilter extends AbstractProcessingFilter implements
		DescendantSelector {

	public ChildFilter(Selector parent, SimpleSelector simpleSelector) {
		super(parent, simpleSelector);
	}

	// Processing Filter
	public void process(Set container, Element source) {
		container.addAll(DOMUtil.retrieveElements(source, current, false));
	}

	// Selector
	public short getSelectorType() {
		return Selector.SAC_CHILD_SELECTOR;
	}

	// DescendantSelector
	public Selector getAncestorSelector() {
		// The left-hand side serves as the ancestor selector.
		return getSelector();
	}

	// Object
	public String toString() {
		// Prints both sides around " > ", for example "div > p".
		return new StringBuffer().append(parent).append(" > ").append(current).toString();
	}

}
