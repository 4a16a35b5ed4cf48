/*
 * Describes a style sheet given by an xml-stylesheet processing instruction. The href, title, type
 * and media pseudo-attributes are read from the instruction data with a regular expression, and
 * the instruction becomes the owner node. Apart from the disabled flag and the media list, nothing
 * changes after construction.
 */
package org.beldazo.cuery.dom.stylesheets;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.beldazo.cuery.sac.SACMediaListImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.stylesheets.MediaList;
import org.w3c.dom.stylesheets.StyleSheet;

/**
 * A nearest image of org.w3c.dom.stylesheets.StyleSheet
 */
public class StyleSheetImpl implements StyleSheet {

	/**
	 * Matches name="value" or name='value'. The value cannot contain either quote character. For
	 * data ` href="a.css" type='text/css'` the two matches are (" href", "a.css") and (" type",
	 * "text/css"), so the name needs trimming.
	 */
	private static final Pattern PI_DATA = Pattern
			.compile("([^=\"']+)=[\"']([^\"']*)[\"']");

	private String href;
	private String title;
	private String type;
	private Node owner;
	private MediaList list = new SACMediaListImpl();
	private boolean disabled = false;

	public StyleSheetImpl(ProcessingInstruction pi) throws DOMException {
		// A null instruction or any other target is rejected with SYNTAX_ERR before the data is
		// read.
		if (pi == null || !pi.getTarget().equals("xml-stylesheet"))
			throw new DOMException(DOMException.SYNTAX_ERR,
					"The value 'xml-stylesheet' is only accepted.");
		
		Matcher matcher = PI_DATA.matcher(pi.getData());
		while (matcher.find()) {
			String name = matcher.group(1).trim();
			String value = matcher.group(2);
			// Unknown names are ignored. If a name repeats, the last value wins.
			if (name.equals("href")) {
				href = value;
			} else if (name.equals("title")) {
				title = value;
			} else if (name.equals("type")) {
				type = value;
			} else if (name.equals("media")) {
				list.setMediaText(value);
			}
		}
		
		owner = pi;
	}

	// StyleSheet
	public String getType() {
		return type;
	}
	
	public boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public Node getOwnerNode() {
		return owner;
	}
	
	public StyleSheet getParentStyleSheet() {
		// Always null, since sheets built from a processing instruction have no parent sheet here.
		return null;
	}

	public String getHref() {
		return href;
	}

	public String getTitle() {
		return title;
	}

	public MediaList getMedia() {
		return list;
	}

}
