package org.beldazo.cuery.filter;

import org.w3c.css.sac.Condition;
import org.w3c.css.sac.Selector;
import org.w3c.dom.Element;

/**
 * Element Filter.
 * This is based on org.w3c.css.sac.Selector and Condition
 */
public interface Filter extends Condition, Selector {

	/**
	 * @return true if the target isn't filtered
	 */
	boolean accept(Element target);
	
	/**
	 * @return specificity
	 */
	int getSpecificity();
	
	/**
	 * @return state
	 * @see ConditionListener
	 */
	int getState(); 
	
}
