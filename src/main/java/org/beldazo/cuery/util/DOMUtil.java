package org.beldazo.cuery.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.beldazo.cuery.filter.Filter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DOMUtil {

	private DOMUtil() {
	}

	/**
	 * The element children of source (deep: all its descendant elements) that the filter accepts,
	 * in document order.
	 */
	public static List retrieveElements(Element source, Filter filter,
			boolean deep) {
		// Preorder: each element comes before its own descendants, which gives document order.
		List elements = new ArrayList();
		for (Node child = source.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (!(child instanceof Element))
				continue;
			// An element the filter rejects is still searched below when deep.
			if (filter.accept((Element) child))
				elements.add(child);
			// The recursion depth follows the nesting depth of the tree.
			if (deep)
				elements.addAll(retrieveElements((Element) child, filter, true));
		}
		return elements;
	}

	/**
	 * @return the next sibling that is an element, or null
	 */
	public static Element getNextElement(Node node) {
		for (Node next = node.getNextSibling(); next != null; next = next
				.getNextSibling()) {
			if (next instanceof Element)
				return (Element) next;
		}
		return null;
	}

	/**
	 * @return the previous sibling that is an element, or null
	 */
	public static Element getPreviousElement(Node node) {
		for (Node previous = node.getPreviousSibling(); previous != null; previous = previous
				.getPreviousSibling()) {
			if (previous instanceof Element)
				return (Element) previous;
		}
		return null;
	}

	/**
	 * @return the parent when it is an element, or null
	 */
	public static Element getParentElement(Node node) {
		// A Document parent gives null, so the document element has no parent element.
		Node parent = node.getParentNode();
		if (parent instanceof Element)
			return (Element) parent;
		return null;
	}

	/**
	 * @return the 1-based place among the element siblings
	 */
	public static int getPosition(Element target) {
		int position = 1;
		// Walks every earlier sibling, so the cost grows with the position.
		for (Element previous = getPreviousElement(target); previous != null; previous = getPreviousElement(previous))
			position++;
		return position;
	}

	/**
	 * @return the 1-based place among the element siblings of the same namespace and local name
	 */
	public static int getTypedPosition(Element target) {
		int position = 1;
		for (Element previous = getPreviousElement(target); previous != null; previous = getPreviousElement(previous)) {
			// ObjectUtils.equals treats two nulls as equal, so elements without namespace support
			// count as one type among themselves.
			if (ObjectUtils.equals(target.getNamespaceURI(), previous.getNamespaceURI())
					&& ObjectUtils.equals(target.getLocalName(), previous.getLocalName()))
				position++;
		}
		return position;
	}

}
