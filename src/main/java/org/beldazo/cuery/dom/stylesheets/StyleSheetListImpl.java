/*
 * Keeps style sheets in the order they were added and returns them by index.
 */
package org.beldazo.cuery.dom.stylesheets;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.stylesheets.StyleSheet;
import org.w3c.dom.stylesheets.StyleSheetList;

public class StyleSheetListImpl implements StyleSheetList {
	
	private List list = new ArrayList(4);

	public int getLength() {
		return list.size();
	}

	public StyleSheet item(int index) {
		// An index out of range makes ArrayList throw IndexOutOfBoundsException; null is never
		// returned.
		return (StyleSheet) list.get(index);
	}
	
	public void addStyleSheet(StyleSheet styleSheet) {
		list.add(styleSheet);
	}

}
