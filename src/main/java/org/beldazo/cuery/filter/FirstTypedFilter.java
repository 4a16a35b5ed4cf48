/*
 * Matches an element when no earlier element sibling has the same type. It walks backwards through
 * DOMUtil.getPreviousElement and stops at the first sibling of the same type.
 */
package org.beldazo.cuery.filter;

import org.apache.commons.lang.ObjectUtils;
import org.beldazo.cuery.util.DOMUtil;
import org.w3c.dom.Element;

/**
 * Filter for ":first-of-type"
 */
public final class FirstTypedFilter extends AbstractPseudoFilter {

	public static final FirstTypedFilter SINGLETON = new FirstTypedFilter();

	private FirstTypedFilter() {
	}

	// Element Filter
	public boolean accept(Element target) {
		String namespaceURI = target.getNamespaceURI();
		String localName = target.getLocalName();
		for (Element previous = DOMUtil.getPreviousElement(target); previous != null; previous = DOMUtil
				.getPreviousElement(previous)) {
			// Local names are compared null-safely. The namespace is compared only when the target
			// has one. A target with no namespace therefore counts an earlier sibling with the
			// same local name in any namespace as its type.
			if ((namespaceURI == null || namespaceURI.equals(previous
					.getNamespaceURI()))
					&& ObjectUtils.equals(localName, previous.getLocalName()))
				return false;
		}
		return true;
	}

	// abstract super class
	protected String getPseudoName() {
		return "first-of-type";
	}

}
