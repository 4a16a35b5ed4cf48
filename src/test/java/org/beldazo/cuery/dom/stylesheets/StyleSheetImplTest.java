/*
 * Checks that a style sheet built from an xml-stylesheet processing instruction reads href, type
 * and media from its pseudo-attributes. It also checks that the media list joins its entries with
 * ", " and rejects the deletion of a medium it doesn't hold.
 */
package org.beldazo.cuery.dom.stylesheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.beldazo.cuery.TestUtil;
import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.stylesheets.MediaList;

public class StyleSheetImplTest {

	@Test
	public void sheetOfXmlStylesheetInstruction() throws Exception {
		Document document = TestUtil.parse("<?xml-stylesheet href=\"a.css\" type=\"text/css\""
				+ " media=\"screen, print\"?><doc/>");
		ProcessingInstruction pi = (ProcessingInstruction)document.getFirstChild();
		StyleSheetImpl sheet = new StyleSheetImpl(pi);
		assertEquals("a.css", sheet.getHref());
		assertEquals("text/css", sheet.getType());
		assertSame(pi, sheet.getOwnerNode());
		MediaList media = sheet.getMedia();
		assertEquals(2, media.getLength());
		assertEquals("print", media.item(1));
		assertEquals("screen, print", media.getMediaText());
	}

	@Test
	public void mediaTextAndDeletion() throws Exception {
		// Single-quoted pseudo-attributes, spaces around the list and an empty entry between two
		// commas are expected to leave just screen and tv.
		MediaList media = new StyleSheetImpl((ProcessingInstruction)TestUtil.parse(
				"<?xml-stylesheet href='a.css' media=' screen,,tv '?><doc/>").getFirstChild())
				.getMedia();
		assertEquals("screen, tv", media.getMediaText());
		media.deleteMedium("screen");
		assertEquals("tv", media.getMediaText());
		// Print was never in the list, so its deletion must throw NOT_FOUND_ERR.
		try {
			media.deleteMedium("print");
			fail();
		} catch(DOMException e) {
			assertEquals(DOMException.NOT_FOUND_ERR, e.code);
		}
	}
}
