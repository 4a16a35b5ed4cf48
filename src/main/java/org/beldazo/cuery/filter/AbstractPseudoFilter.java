/*
 * Base class for pseudo-classes that take no argument. A subclass supplies only accept and the
 * pseudo name. This class reports that name as both the element local name and the condition
 * value, fixes specificity at 10, and prints the name after a colon.
 */
package org.beldazo.cuery.filter;

import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.Selector;

/**
 * A parent class of {@link EmptyFilter} and {@link FirstChildFilter}
 */
public abstract class AbstractPseudoFilter implements Filter,
		AttributeCondition, ElementSelector {

	// Filter
	public int getSpecificity() {
		return 10;
	}

	public int getState() {
		return 0;
	}

	// Condition
	public short getConditionType() {
		return Condition.SAC_PSEUDO_CLASS_CONDITION;
	}

	// Selector
	public short getSelectorType() {
		// The selector type is pseudo-element while the condition type is pseudo-class, so the
		// same object can be reported as either.
		return Selector.SAC_PSEUDO_ELEMENT_SELECTOR;
	}

	// ElementSelector
	public String getLocalName() {
		return getPseudoName();
	}

	public String getNamespaceURI() {
		return null;
	}

	// AttributeCondition
	public boolean getSpecified() {
		return false;
	}

	public String getValue() {
		return getPseudoName();
	}

	// Object
	public String toString() {
		// For example, the name "first-child" prints as ":first-child".
		return new StringBuffer(":").append(getPseudoName()).toString();
	}

	// subclass
	protected abstract String getPseudoName();

}
