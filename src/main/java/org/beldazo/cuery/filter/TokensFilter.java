package org.beldazo.cuery.filter;

import java.util.StringTokenizer;

import org.w3c.css.sac.Condition;

/**
 * Filter for "[name~=value]"
 */
public class TokensFilter extends AttributeFilter {

	public TokensFilter(String name, String value) {
		super(name, value);
	}

	// AttributeFilter
	protected boolean acceptAttribute(String value) {
		// The attribute is split on whitespace; one accepted token is enough.
		for (StringTokenizer tokens = new StringTokenizer(value); tokens
				.hasMoreTokens();) {
			if (acceptToken(tokens.nextToken()))
				return true;
		}
		return false;
	}

	// Condition
	public short getConditionType() {
		return Condition.SAC_ONE_OF_ATTRIBUTE_CONDITION;
	}

	// Object
	public String toString() {
		return new StringBuffer("[").append(name).append("~=\"").append(value)
				.append("\"]").toString();
	}

	// subclass
	protected boolean acceptToken(String token) {
		// An exact, case-sensitive comparison; subclasses override this to change how a single
		// token matches.
		return token.equals(value);
	}

}
