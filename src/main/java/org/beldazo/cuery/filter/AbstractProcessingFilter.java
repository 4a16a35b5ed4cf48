/*
 * Base class for combinator filters. Each pairs a left-hand selector with a right-hand simple
 * selector, and CSSUtil turns both into Filters. Subclasses find matches through process, starting
 * from a source element. Here accept always returns false, so these filters never match a single
 * element on their own.
 */
package org.beldazo.cuery.filter;

import org.beldazo.cuery.util.CSSUtil;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SimpleSelector;
import org.w3c.dom.Element;

/**
 * A parent class of {@link ChildFilter}, {@link DescendantFilter},
 * {@link DirectAdjacentFilter} and {@link IndirectAdjacentFilter}
 */
public abstract class AbstractProcessingFilter implements ProcessingFilter {
	
	protected Filter parent;
	protected Filter current;

	public AbstractProcessingFilter(Selector parent, SimpleSelector current) {
		this.parent = CSSUtil.convert(parent);
		this.current = CSSUtil.convert(current);
	}
	
	// Element Filter
	public boolean accept(Element target) {
		return false;
	}
	
	// Filter
	public int getSpecificity() {
		// Sum of both sides. For example, `div > .x` gives 1 + 10 = 11.
		return this.parent.getSpecificity() + this.current.getSpecificity();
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
		return 0;
	}
	
	/**
	 * Returns the converted left-hand Filter, not the Selector that was passed in.
	 */
	public Selector getSelector() {
		return this.parent;
	}
	
	public SimpleSelector getSimpleSelector() {
		return (SimpleSelector) this.current;
	}

}
