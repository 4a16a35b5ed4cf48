/*
 * Matches elements whose full text content, including the text of all descendants, contains the
 * given string as a case-sensitive substring.
 */
package org.beldazo.cuery.filter;

import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ContentCondition;
import org.w3c.dom.Element;

/**
 * Filter for ":contains(str)"
 */
public class ContainsFilter implements Filter, ContentCondition {

	private String data;

	public ContainsFilter(String data) {
		this.data = data;
	}

	// Element Filter
	public boolean accept(Element target) {
		// getTextContent joins the text of the whole subtree, so an ancestor matches whenever any
		// descendant holds the text.
		return target.getTextContent().contains(data);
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
		return Condition.SAC_CONTENT_CONDITION;
	}

	// Selector
	public short getSelectorType() {
		return 0;
	}

	// Content Condition
	public String getData() {
		return data;
	}

	// Object
	public String toString() {
		// For example, data foo prints as :contains("foo").
		return new StringBuffer(":contains(\"").append(data).append("\")")
				.toString();
	}

}
