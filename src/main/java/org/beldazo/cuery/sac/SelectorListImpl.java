/*
 * Holds SAC selectors in insertion order behind the SelectorList interface; item indexes follow
 * the order of add calls, and a null passed to add is dropped rather than stored.
 */
package org.beldazo.cuery.sac;

import java.util.ArrayList;
import java.util.List;

import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorList;

public class SelectorListImpl implements SelectorList {
	private List list = new ArrayList(8);
	
	public int getLength() {
		return list.size();
	}
	
	public Selector item(int index) {
		return (Selector)list.get(index);
	}
	
	public void add(Selector selector) {
		if(selector == null) {
			return;
		}
		list.add(selector);
	}
	
	public String toString() {
		return list.toString();
	}
}
