/*
 * Implements :lang as hyphen matching on the xml:lang attribute. For example, "en" matches "en"
 * and "en-GB".
 */
package org.beldazo.cuery.filter;

import org.w3c.css.sac.Condition;
import org.w3c.css.sac.LangCondition;

/**
 * Filter for ":lang(lang)"
 */
public class LangFilter extends HyphenTokensFilter implements LangCondition {

	public LangFilter(String lang) {
		super("xml:lang", lang);
	}

	// Condition
	public short getConditionType() {
		return Condition.SAC_LANG_CONDITION;
	}

	// Lang Condition
	public String getLang() {
		return value;
	}

	// Object
	public String toString() {
		return new StringBuffer(":lang(").append(value).append(")").toString();
	}

}
