/*
 * Tests property lookup for elements and the computation of property values. inheritsInitialValues
 * checks that a root element and a nested one both report initial values, and that
 * CSSUtil.getProperty returns the same object on a repeat call for the same element.
 * computesValues asks each PropertyDefinition for a computed value, passing ROOT for both Property
 * arguments. With a 12px font size, line-height normal gives 14.4px (1.2 × 12) and 150% gives
 * 18px. Vertical position keywords map to 0%, 50% and 100%.
 */
package org.beldazo.cuery.property;

import static org.junit.Assert.*;

import org.beldazo.cuery.TestUtil;
import org.beldazo.cuery.util.CSSUtil;
import org.beldazo.cuery.value.CSSPercentage;
import org.beldazo.cuery.value.CSSValue;
import org.beldazo.cuery.value.Identifier;
import org.junit.Test;
import org.w3c.dom.Element;

public class PropertyTest {

	/**
	 * The property object returned for a null element, used as the context for computed values.
	 */
	private static final Property ROOT = CSSUtil.getProperty(null);

	private static String compute(String name, CSSValue value) {
		return PropertyRegistry.getDefinition(name).getComputedValue(value, ROOT, ROOT).toString();
	}

	@Test
	public void inheritsInitialValues() throws Exception {
		Element a = TestUtil.parse("<a><b><c><d/></c></b></a>").getDocumentElement();
		Element d = (Element) a.getElementsByTagName("d").item(0);
		Property[] properties = { CSSUtil.getProperty(a), CSSUtil.getProperty(d) };
		String[] names = { "line-height", "font-size", "background-horizontal-position", "background-vertical-position" };
		String[] texts = { "14.4px", "12px", "0%", "0%" };
		// i % 4 picks the name and expected text, and i / 4 picks the element: i 0 to 3 read from
		// a, i 4 to 7 from d.
		for (int i = 0; i < 8; i++)
			assertEquals(texts[i % 4], properties[i / 4].getValue(names[i % 4]).toString());
		assertSame(properties[1], CSSUtil.getProperty(d));
	}

	@Test
	public void computesValues() {
		assertEquals("14.4px", compute("line-height", new Identifier("normal", null)));
		assertEquals("18px", compute("line-height", new CSSPercentage(150, null)));
		String v = "background-vertical-position";
		assertEquals("0%", compute(v, new Identifier("top", null)));
		assertEquals("50%", compute(v, new Identifier("center", null)));
		assertEquals("100%", compute(v, new Identifier("bottom", null)));
		// default hooks and other values: unchanged
		PropertyDefinition plain = PropertyRegistry.getDefinition("font-size");
		CSSValue large = new Identifier("large", null);
		assertSame(large, plain.getComputedValue(large, ROOT, ROOT));
		// A null value passes through as null instead of raising an exception.
		assertNull(plain.getComputedValue(null, ROOT, ROOT));
	}
}
