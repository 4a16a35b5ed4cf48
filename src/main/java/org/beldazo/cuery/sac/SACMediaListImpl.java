package org.beldazo.cuery.sac;

import java.util.ArrayList;
import java.util.List;

import org.w3c.css.sac.SACMediaList;
import org.w3c.dom.DOMException;
import org.w3c.dom.stylesheets.MediaList;

/**
 * The media of an @import, an @media rule or a style sheet, in the order given.
 */
public class SACMediaListImpl implements SACMediaList, MediaList {

	/**
	 * Kept in insertion order; duplicates are allowed.
	 */
	private List list = new ArrayList(4);

	// SACMediaList
	public int getLength() {
		return list.size();
	}

	public String item(int index) {
		// An index out of range throws IndexOutOfBoundsException from the list.
		return (String)list.get(index);
	}

	// MediaList
	public String getMediaText() {
		// Joined with ", ", so media set as "screen,print" read back as "screen, print".
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < list.size(); i++) {
			if(i > 0) {
				buffer.append(", ");
			}
			buffer.append(list.get(i));
		}
		return buffer.toString();
	}

	public void setMediaText(String mediaText) throws DOMException {
		// Replaces the current media rather than adding to them.
		list.clear();
		String[] media = mediaText.split(",");
		for(int i = 0; i < media.length; i++) {
			// Empty parts, as in "screen,,print", are dropped.
			if(media[i].trim().length() != 0) {
				appendMedium(media[i].trim());
			}
		}
	}

	public void appendMedium(String newMedium) throws DOMException {
		list.add(newMedium);
	}

	public void deleteMedium(String oldMedium) throws DOMException {
		// Removes only the first equal medium; an absent one throws NOT_FOUND_ERR.
		if(!list.remove(oldMedium)) {
			throw new DOMException(DOMException.NOT_FOUND_ERR, oldMedium);
		}
	}

	// Object
	public String toString() {
		return getMediaText();
	}
}
