/*
 * Matches on an exact id attribute through AttributeFilter. Its specificity is 100, against 10 for
 * class and attribute filters.
 */
package org.beldazo.cuery.filter;

import org.w3c.css.sac.Condition;

/**
 * Filter for "#idName"
 */
public class IDFilter extends AttributeFilter {

	public IDFilter(String id) {
		super("id", id);
	}

	// AttributeFilter
	public int getSpecificity() {
		return 100;
	}

	public short getConditionType() {
		return Condition.SAC_ID_CONDITION;
	}

	// Object
	public String toString() {
		// For example, id main prints as "#main".
		return new StringBuffer("#").append(value).toString();
	}

}
