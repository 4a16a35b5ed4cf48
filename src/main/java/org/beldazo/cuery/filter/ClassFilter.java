/*
 * Applies TokensFilter to the class attribute, with the class name as the value, and prints as
 * ".name".
 */
package org.beldazo.cuery.filter;

import org.w3c.css.sac.Condition;

/**
 * Filter for ".className"
 */
public class ClassFilter extends TokensFilter {

	public ClassFilter(String className) {
		super("class", className);
	}

	// Condition
	public short getConditionType() {
		return Condition.SAC_CLASS_CONDITION;
	}

	// Object
	public String toString() {
		return new StringBuffer(".").append(value).toString();
	}

}
