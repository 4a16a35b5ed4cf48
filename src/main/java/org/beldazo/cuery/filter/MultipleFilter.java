package org.beldazo.cuery.filter;

import org.w3c.css.sac.CombinatorCondition;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SimpleSelector;
import org.w3c.dom.Element;

/**
 * Filter for a compound such as "p.note": both sides must accept
 */
public class MultipleFilter implements Filter, ConditionalSelector,
		CombinatorCondition {

	private Filter first;
	private Filter second;

	/**
	 * The parser nests these to the left: "p.a.b" becomes ((p, .a), .b).
	 */
	public MultipleFilter(Filter first, Filter second) {
		this.first = first;
		this.second = second;
	}

	// Element Filter
	public boolean accept(Element target) {
		return first.accept(target) && second.accept(target);
	}

	// Filter
	public int getSpecificity() {
		// Specificities add up, so a compound scores the sum of its parts.
		return first.getSpecificity() + second.getSpecificity();
	}

	public int getState() {
		// States combine bitwise, so the compound carries every flag set on either side.
		return first.getState() | second.getState();
	}

	// Condition
	public short getConditionType() {
		return Condition.SAC_AND_CONDITION;
	}

	// Selector
	public short getSelectorType() {
		return Selector.SAC_CONDITIONAL_SELECTOR;
	}

	// Conditional Selector
	public SimpleSelector getSimpleSelector() {
		// A first side that is no simple selector (AcceptFilter for ".note") stands for "*".
		if (first instanceof SimpleSelector)
			return (SimpleSelector) first;
		return new ElementFilter(null);
	}

	public Condition getCondition() {
		return second;
	}

	// Combinator Condition
	public Condition getFirstCondition() {
		return first;
	}

	public Condition getSecondCondition() {
		return second;
	}

	// Object
	public String toString() {
		return new StringBuffer().append(first).append(second).toString();
	}

}
