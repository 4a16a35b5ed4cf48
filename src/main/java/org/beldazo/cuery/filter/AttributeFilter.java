/*
 * Matches elements on one attribute. With a null value, any non-empty attribute matches. Otherwise
 * the attribute text must equal the value exactly, with case respected. Subclasses change the
 * comparison by overriding acceptAttribute and reuse name and value when printing.
 */
package org.beldazo.cuery.filter;

import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.Condition;
import org.w3c.dom.Element;

/**
 * Filter for "[name]" and "[name=value]"
 */
public class AttributeFilter implements Filter, AttributeCondition {

	protected String name = null;
	protected String value = null;

	public AttributeFilter(String name, String value) {
		// An empty or null name is stored as null, and accept then rejects every element.
		if (name != null && name.length() != 0)
			this.name = name;
		this.value = value;
	}

	// Element Filter
	public boolean accept(Element target) {
		if (target == null || name == null)
			return false;

		// The DOM returns an empty string for a missing attribute. An attribute that is present
		// but empty is treated the same way, so `[title]` does not match title="".
		String value = target.getAttribute(name);
		if (value != null && value.length() != 0)
			return acceptAttribute(value);
		return false;
	}

	// Filter
	public int getSpecificity() {
		return 10;
	}

	public int getState() {
		return 0;
	}

	// Condition
	public short getConditionType() {
		return Condition.SAC_ATTRIBUTE_CONDITION;
	}

	// Selector
	public short getSelectorType() {
		return 0;
	}

	// Attribute Condition
	public String getLocalName() {
		return name;
	}

	public String getNamespaceURI() {
		return null;
	}

	public String getValue() {
		return value;
	}

	public boolean getSpecified() {
		return false;
	}

	// Object
	public String toString() {
		if (value == null)
			return new StringBuffer("[").append(name).append("]").toString();
		return new StringBuffer("[").append(name).append("=\"").append(value)
				.append("\"]").toString();
	}

	// subclass
	protected boolean acceptAttribute(String value) {
		// For example, a filter value "a" accepts the attribute "a" and rejects "ab" and "A".
		if (this.value == null)
			return true;
		return this.value.equals(value);
	}

}
