package org.beldazo.cuery.value;

import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.css.CSSPrimitiveValue;
import org.w3c.dom.css.CSSValueList;

/**
 * A CSS value that is at once a SAC lexical unit, a DOM primitive value and the DOM list of the
 * values chained with it.
 */
public interface CSSValue extends LexicalUnit, CSSPrimitiveValue, CSSValueList {

	/**
	 * @return the value at the 0-based index of the chain, or null
	 */
	CSSValue get(int index);

	/**
	 * With AbstractCSSValue, this is null after the last value of the chain, and getPreviousValue
	 * is likewise null before the first.
	 */
	CSSValue getNextValue();

	CSSValue getPreviousValue();

	/**
	 * @return the 0-based place of this value in its chain
	 */
	int getPosition();

	/**
	 * @return the class of this value
	 */
	Class getType();

}
