/*
 * Handles [name|=value]. Each token TokensFilter hands over passes when it equals the value or
 * starts with the value followed by a hyphen.
 */
package org.beldazo.cuery.filter;

import org.w3c.css.sac.Condition;

/**
 * Filter for "[name|=value]"
 */
public class HyphenTokensFilter extends TokensFilter {

	public HyphenTokensFilter(String name, String value) {
		super(name, value);
	}

	// TokensFilter
	protected boolean acceptToken(String token) {
		// For example, with value "en", the tokens "en" and "en-US" pass and "english" fails.
		if (!token.equals(value)
				&& !token.startsWith(new StringBuffer(String.valueOf(value)).append("-").toString()))
			return false;
		return true;
	}

	// Condition
	public short getConditionType() {
		return Condition.SAC_BEGIN_HYPHEN_ATTRIBUTE_CONDITION;
	}

	// Object
	public String toString() {
		return new StringBuffer("[").append(name).append("|=\"").append(value)
				.append("\"]").toString();
	}

}
