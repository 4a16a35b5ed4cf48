package org.beldazo.cuery.sac;

import org.apache.commons.lang.StringUtils;
import org.w3c.css.sac.LexicalUnit;

/**
 * One unit of a property value as the parser reads it, linked both ways with the units beside it.
 */
public class LexicalUnitImpl implements LexicalUnit {

	private short type;
	private String string;
	private String unit;
	private LexicalUnitImpl parameters;
	private LexicalUnitImpl previous;
	private LexicalUnitImpl next;

	/**
	 * @param string the number as written for a number or a dimension, the name of a function, else
	 *            the identifier, string, URI or attribute name
	 * @param unit the unit text of a dimension, % for a percentage, else null
	 * @param parameters the first parameter of a function, else null
	 * @param previous the unit this one follows in its chain, or null
	 */
	public LexicalUnitImpl(short type, String string, String unit,
			LexicalUnitImpl parameters, LexicalUnitImpl previous) {
		this.type = type;
		this.string = string;
		this.unit = unit;
		this.parameters = parameters;
		this.previous = previous;
		// Building a chain front to back sets each next link; the last unit keeps next null.
		if (previous != null)
			previous.next = this;
	}

	// LexicalUnit
	public short getLexicalUnitType() {
		return type;
	}

	public LexicalUnit getNextLexicalUnit() {
		return next;
	}

	public LexicalUnit getPreviousLexicalUnit() {
		return previous;
	}

	public int getIntegerValue() {
		// Truncates toward zero: "2.7" gives 2 and "-2.7" gives -2.
		return (int) getFloatValue();
	}

	public float getFloatValue() {
		// Parses the text on every call; identifier or other non-numeric text throws
		// NumberFormatException.
		return Float.parseFloat(string);
	}

	public String getDimensionUnitText() {
		return unit;
	}

	public String getFunctionName() {
		return string;
	}

	public LexicalUnit getParameters() {
		return parameters;
	}

	public String getStringValue() {
		return string;
	}

	public LexicalUnit getSubValues() {
		// No unit of this class has sub-values.
		return null;
	}

	// Object
	/**
	 * The CSS text of this unit and the units after it, e.g. "12px/14px serif".
	 */
	public String toString() {
		String text;
		switch (type) {
			case SAC_OPERATOR_COMMA:
				text = ",";
				break;
			case SAC_OPERATOR_SLASH:
				text = "/";
				break;
			case SAC_STRING_VALUE:
				text = quote(string);
				break;
			case SAC_URI:
				text = "url(" + quote(string) + ")";
				break;
			case SAC_ATTR:
				text = "attr(" + string + ")";
				break;
			default:
				// The parameters print through their own toString, so the whole parameter chain
				// appears: "rgb(1, 2, 3)".
				if (parameters != null)
					text = string + "(" + parameters + ")";
				else
					text = unit == null ? string : string + unit;
		}
		if (next == null)
			return text;
		// No space before a comma or a slash, and none after a slash: "12px/14px", "a, b".
		boolean joined = type == SAC_OPERATOR_SLASH || next.type == SAC_OPERATOR_SLASH
				|| next.type == SAC_OPERATOR_COMMA;
		return text + (joined ? "" : " ") + next;
	}

	private static String quote(String text) {
		// Backslashes are doubled before quotes are escaped, so the added escapes stay single:
		// a"b\c gives "a\"b\\c".
		return "\"" + StringUtils.replace(StringUtils.replace(text, "\\", "\\\\"),
				"\"", "\\\"") + "\"";
	}

}
