package org.beldazo.cuery.filter;

import java.util.Set;

import org.w3c.dom.Element;

/**
 * Filter for a combinator. It selects elements from an element that its left side accepts.
 */
public interface ProcessingFilter extends Filter {

	/**
	 * Adds to the container the elements that the right side reaches from the source.
	 */
	void process(Set container, Element source);

}
