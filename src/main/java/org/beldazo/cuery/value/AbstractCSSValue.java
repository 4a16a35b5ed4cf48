/*
 * Links values into a doubly linked chain in which each link knows its 0-based position and the
 * chain's length, so any single value can answer as the SAC lexical unit and the DOM value list of
 * its whole chain. Accessors that don't apply to a kind of value throw DOMException
 * INVALID_ACCESS_ERR, and every setter throws NO_MODIFICATION_ALLOWED_ERR. Subclasses override the
 * accessors their kind supports.
 */
package org.beldazo.cuery.value;

import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.Counter;
import org.w3c.dom.css.RGBColor;
import org.w3c.dom.css.Rect;

/**
 * Base of every value: the chain bookkeeping (ValueUtil.replace sets these fields by name), and
 * the members that mean nothing for a value. Values are shared, so none can be modified.
 */
public abstract class AbstractCSSValue implements CSSValue {

	private int length = 1;
	private int position = 0;
	private CSSValue next = null;
	private CSSValue previous = null;
	private final short lexicalUnitType;
	private final short primitiveType;

	/**
	 * Links the new value after previous, if any: every link of the chain counts it.
	 */
	protected AbstractCSSValue(CSSValue previous, short lexicalUnitType,
			short primitiveType) {
		this.lexicalUnitType = lexicalUnitType;
		this.primitiveType = primitiveType;
		// Appending c after b after a: c takes position 2, then the loop walks back from c and
		// sets length 3 on c, b and a, so every earlier link reports the new length.
		if (previous != null) {
			this.previous = previous;
			((AbstractCSSValue) previous).next = this;
			position = previous.getPosition() + 1;
			for (AbstractCSSValue value = this; value != null;
					value = (AbstractCSSValue) value.previous)
				value.length = position + 1;
		}
	}

	// Value
	public CSSValue get(int index) {
		// Steps forward while the current position is below index and back while it is above; an
		// index outside 0 to length-1 walks off an end and returns null.
		CSSValue value = this;
		while (value != null && value.getPosition() != index)
			value = value.getPosition() < index ? value.getNextValue()
					: value.getPreviousValue();
		return value;
	}

	public CSSValue getNextValue() {
		return next;
	}

	public CSSValue getPreviousValue() {
		return previous;
	}

	public int getPosition() {
		return position;
	}

	public Class getType() {
		return getClass();
	}

	// Value List
	public int getLength() {
		return length;
	}

	/**
	 * Delegates to get, so DOM item() gives null for an index out of range rather than throwing.
	 */
	public org.w3c.dom.css.CSSValue item(int index) {
		return get(index);
	}

	// Lexical Unit
	public short getLexicalUnitType() {
		return lexicalUnitType;
	}

	public LexicalUnit getNextLexicalUnit() {
		return next;
	}

	public LexicalUnit getPreviousLexicalUnit() {
		return previous;
	}

	public int getIntegerValue() {
		throw invalid();
	}

	public float getFloatValue() {
		throw invalid();
	}

	public String getDimensionUnitText() {
		throw invalid();
	}

	public String getFunctionName() {
		throw invalid();
	}

	public LexicalUnit getParameters() {
		throw invalid();
	}

	public String getStringValue() {
		throw invalid();
	}

	public LexicalUnit getSubValues() {
		throw invalid();
	}

	// Primitive Value
	public short getPrimitiveType() {
		return primitiveType;
	}

	public float getFloatValue(short unitType) {
		throw invalid();
	}

	public Counter getCounterValue() {
		throw invalid();
	}

	public Rect getRectValue() {
		throw invalid();
	}

	public RGBColor getRGBColorValue() {
		throw invalid();
	}

	public void setFloatValue(short unitType, float floatValue) {
		throw unmodifiable();
	}

	public void setStringValue(short unitType, String stringValue) {
		throw unmodifiable();
	}

	// CSS Value
	public short getCssValueType() {
		// Even the head of a longer chain reports itself as a primitive value, not as a list.
		return CSS_PRIMITIVE_VALUE;
	}

	public void setCssText(String cssText) {
		throw unmodifiable();
	}

	// Object
	public String toString() {
		return getCssText();
	}

	/**
	 * The exception message is the value's CSS text, through toString.
	 */
	private DOMException invalid() {
		return new DOMException(DOMException.INVALID_ACCESS_ERR, toString());
	}

	private DOMException unmodifiable() {
		return new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR,
				toString());
	}

}
