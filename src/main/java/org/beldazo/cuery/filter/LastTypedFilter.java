/*
 * Accepts an element when no later element sibling has the same local name and, where the target
 * has a namespace URI, that same URI. A target with no namespace matches same-named later siblings
 * of any namespace. The one shared instance is reached through SINGLETON.
 */
package org.beldazo.cuery.filter;

import org.apache.commons.lang.ObjectUtils;
import org.beldazo.cuery.util.DOMUtil;
import org.w3c.dom.Element;

/**
 * Filter for ":last-of-type"
 */
public final class LastTypedFilter extends AbstractPseudoFilter {

	public static final LastTypedFilter SINGLETON = new LastTypedFilter();

	private LastTypedFilter() {
	}

	// Element Filter
	public boolean accept(Element target) {
		String namespaceURI = target.getNamespaceURI();
		String localName = target.getLocalName();
		for (Element next = DOMUtil.getNextElement(target); next != null; next = DOMUtil
				.getNextElement(next)) {
			// The rule of FirstTypedFilter, looking at later siblings.
			if ((namespaceURI == null || namespaceURI.equals(next
					.getNamespaceURI()))
					&& ObjectUtils.equals(localName, next.getLocalName()))
				return false;
		}
		return true;
	}

	// abstract super class
	protected String getPseudoName() {
		return "last-of-type";
	}

}
