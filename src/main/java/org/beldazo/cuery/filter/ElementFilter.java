/*
 * Matches elements by local name and, optionally, by namespace. A null or "*" name matches any
 * element. An empty prefix allows only elements without a namespace, and a non-null namespace URI
 * must match exactly. A null prefix together with a null URI leaves namespaces unchecked.
 */
package org.beldazo.cuery.filter;

import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.Selector;
import org.w3c.dom.Element;

/**
 * Filter for "*" and Element names
 */
public class ElementFilter implements Filter, ElementSelector {

	private String prefix;
	private String namespaceURI;
	private String localName;

	public ElementFilter(String localName) {
		this(null, null, localName);
	}

	public ElementFilter(String prefix, String namespaceURI, String localName) {
		this.prefix = prefix;
		this.namespaceURI = namespaceURI;
		this.localName = localName;
		// Replacing null with "*" means the later equals calls never run on null.
		if (localName == null)
			this.localName = "*";
	}

	// Element Filter
	public boolean accept(Element target) {
		// Namespace Filter
		// Empty Prefix
		if (this.prefix != null && this.prefix.length() == 0
				&& target.getNamespaceURI() != null)
			return false;
		// Checked after the empty-prefix rule, and both can apply to the same element.
		if (this.namespaceURI != null
				&& !this.namespaceURI.equals(target.getNamespaceURI()))
			return false;

		if (this.localName.equals("*"))
			return true;
		// Elements made without namespace support have a null local name in the DOM, so they fail
		// every named filter.
		return this.localName.equals(target.getLocalName());
	}

	// Filter
	public int getSpecificity() {
		// Specificity is 0 for "*" and 1 for a named element.
		if (this.localName.equals("*"))
			return 0;
		return 1;
	}

	public int getState() {
		return 0;
	}

	// Condition
	public short getConditionType() {
		return 0;
	}

	// Selector
	public short getSelectorType() {
		return Selector.SAC_ELEMENT_NODE_SELECTOR;
	}

	// Element Selector
	public String getLocalName() {
		return this.localName;
	}

	public String getNamespaceURI() {
		return this.namespaceURI;
	}

	// Object
	public String toString() {
		// For example, prefix svg gives "svg|rect", and an empty prefix gives "|rect".
		if (this.prefix == null)
			return this.localName;
		return new StringBuffer(this.prefix).append("|").append(this.localName)
				.toString();
	}

}
