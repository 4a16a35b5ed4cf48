/*
 * Runs the selector filters against one small namespaced document built in setUp. The tests cover
 * simple and attribute filters, structural and dynamic pseudo-classes, combinators and their
 * specificities, selectors from outside the library, and nth-style arguments. Every test reads the
 * same fields, which take their order from a deep walk in document order, so changing the XML
 * changes which element each field names and the counts and positions the tests expect.
 */
package org.beldazo.cuery.filter;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.beldazo.cuery.TestUtil;
import org.beldazo.cuery.util.CSSUtil;
import org.beldazo.cuery.util.DOMUtil;
import org.beldazo.cuery.util.I18nUtil;
import org.junit.Before;
import org.junit.Test;
import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SimpleSelector;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FilterTest {

	private Element root, p1, x, b, div, p2, em, p3;

	@Before
	public void setUp() throws Exception {
		// Root's children are p1, x (the urn:x p, holding b), div (holding p2 and em) and p3; the
		// whitespace between them is text, which retrieveElements skips.
		root = TestUtil.parse("<r xmlns:x='urn:x'> <p id='i' class=' note  big' xml:lang='en-US' a='v-w'>hi</p>"
				+ " <x:p><b/></x:p> <div><p/><em/></div> <p/> </r>").getDocumentElement();
		// A deep walk adds each element before its descendants, giving p1, x, b, div, p2, em, p3.
		List all = DOMUtil.retrieveElements(root, AcceptFilter.SINGLETON, true);
		p1 = (Element) all.get(0);
		x = (Element) all.get(1);
		b = (Element) all.get(2);
		div = (Element) all.get(3);
		p2 = (Element) all.get(4);
		em = (Element) all.get(5);
		p3 = (Element) all.get(6);
	}

	@Test
	public void simpleFilters() {
		// A bare local name is expected to match x whatever its namespace, while an empty prefix
		// with a null namespace matches only elements that have no namespace.
		assertTrue(new ElementFilter("p").accept(x));
		assertTrue(new ElementFilter("x", "urn:x", "p").accept(x));
		assertFalse(new ElementFilter("x", "urn:x", "p").accept(p1));
		assertFalse(new ElementFilter("", null, "p").accept(x));
		assertTrue(new ElementFilter(null).accept(div));
		assertTrue(new IDFilter("i").accept(p1));
		assertTrue(new ClassFilter("big").accept(p1));
		assertTrue(new AttributeFilter("a", null).accept(p1));
		assertFalse(new AttributeFilter("a", null).accept(p3));
		assertTrue(new AttributeFilter("a", "v-w").accept(p1));
		assertTrue(new TokensFilter("class", "note").accept(p1));
		// The value v-w is one whitespace-separated token, so v fails the token match but passes
		// the hyphen-separated one; likewise en matches en-US but e does not.
		assertFalse(new TokensFilter("a", "v").accept(p1));
		assertTrue(new HyphenTokensFilter("a", "v").accept(p1));
		assertTrue(new LangFilter("en").accept(p1));
		assertFalse(new LangFilter("e").accept(p1));
		assertEquals(Condition.SAC_LANG_CONDITION, new LangFilter("en").getConditionType());
		assertTrue(new ContainsFilter("hi").accept(p1));
		assertFalse(new DenialFIlter(new IDFilter("i")).accept(p1));
		assertTrue(new DenialFIlter(new IDFilter("i")).accept(p3));
	}

	private boolean pseudo(String name, Element target) {
		return CSSUtil.createPseudoFilter(name).accept(target);
	}

	@Test
	public void structuralPseudoClasses() {
		assertTrue(pseudo("root", root));
		assertFalse(pseudo("root", p1));
		// Among root's children p3 is last, and em is last inside div. x counts as first of its
		// type because no earlier sibling shares its urn:x namespace. only-of-type fails for p1
		// because p3 is also a p.
		assertTrue(pseudo("last-child", p3));
		assertTrue(pseudo("last-child", em));
		assertFalse(pseudo("last-child", div));
		assertTrue(pseudo("only-child", b));
		assertFalse(pseudo("only-child", p2));
		assertTrue(pseudo("first-of-type", x));
		assertFalse(pseudo("first-of-type", p3));
		assertTrue(pseudo("last-of-type", p3));
		assertFalse(pseudo("last-of-type", p1));
		assertTrue(pseudo("only-of-type", div));
		assertFalse(pseudo("only-of-type", p1));
		// An element created without namespace support has no local name.
		Element q = (Element) root.insertBefore(root.getOwnerDocument().createElement("q"), p3);
		assertTrue(pseudo("first-of-type", q));
		assertTrue(pseudo("last-of-type", q));
	}

	@Test
	public void dynamicPseudoClassesAndPseudoElements() {
		assertFalse(pseudo("hover", p1));
		assertFalse(pseudo("first-line", p1));
		assertTrue(CSSUtil.isPseudoElement("marker", CSSUtil.LEVEL2 | CSSUtil.LEVEL3));
		assertTrue(CSSUtil.isPseudoElement("line-marker", CSSUtil.LEVEL3));
		assertEquals(1, CSSUtil.createPseudoFilter("marker").getSpecificity());
		try {
			CSSUtil.createPseudoFilter("maker");
			fail();
		} catch (CSSException e) {
			assertEquals(I18nUtil.getText("parser.invalidPseudo", "maker"), e.getMessage());
		}
	}

	private Set process(ProcessingFilter filter, Element source) {
		Set set = new HashSet();
		filter.process(set, source);
		return set;
	}

	@Test
	public void combinators() {
		ElementFilter r = new ElementFilter("r"), p = new ElementFilter("p");
		// p matches p1, x, p2 and p3 below r, but only p1, x and p3 are children of r.
		assertEquals(4, process(new DescendantFilter(r, p), root).size());
		assertEquals(3, process(new ChildFilter(r, p), root).size());
		assertEquals(x, process(new DirectAdjacentFilter(Node.ELEMENT_NODE, p, p), p1).iterator().next());
		assertEquals(0, process(new DirectAdjacentFilter(Node.ELEMENT_NODE, p, new ElementFilter("div")), p1).size());
		// From p1 the following p siblings are x and p3; div directly follows x, not p1, so the
		// direct-adjacent div query is empty.
		assertEquals(2, process(new IndirectAdjacentFilter(Node.ELEMENT_NODE, p, p), p1).size());
		MultipleFilter note = new MultipleFilter(AcceptFilter.SINGLETON, new ClassFilter("note"));
		assertEquals(".note", note.toString());
		assertEquals(Selector.SAC_ELEMENT_NODE_SELECTOR, note.getSimpleSelector().getSelectorType());
		assertEquals(1, process(new ChildFilter(r, note), root).size());
		// The expected 112 adds 100 for the id, 10 for the class and 1 each for the element names
		// r and p.
		assertEquals(112, new DescendantFilter(r, new MultipleFilter(new MultipleFilter(p,
				new IDFilter("i")), note)).getSpecificity());
	}

	@Test
	public void convertsForeignSAC() {
		final AttributeCondition one = new AttributeCondition() {
			public short getConditionType() { return Condition.SAC_ONE_OF_ATTRIBUTE_CONDITION; }
			public String getNamespaceURI() { return null; }
			public String getLocalName() { return "class"; }
			public boolean getSpecified() { return true; }
			public String getValue() { return "big"; }
		};
		Filter filter = CSSUtil.convert(new ConditionalSelector() {
			public short getSelectorType() { return Selector.SAC_CONDITIONAL_SELECTOR; }
			public SimpleSelector getSimpleSelector() { return new ElementFilter("p"); }
			public Condition getCondition() { return one; }
		});
		assertTrue(filter.accept(p1));
		assertFalse(filter.accept(p3));
		// The expected 11 is 1 for the element name p plus 10 for the one-of-attribute class
		// condition, weighed like a class.
		assertEquals(11, filter.getSpecificity());
	}

	private String nth(String argument) {
		StringBuffer positions = new StringBuffer();
		// A shallow walk, so only root's children are tested: p1, x, div and p3, at positions 1 to
		// 4.
		List list = DOMUtil.retrieveElements(root, new FirstNumeralFilter(argument), false);
		for (int i = 0; i < list.size(); i++)
			positions.append(DOMUtil.getPosition((Element) list.get(i)));
		return positions.toString();
	}

	@Test
	public void numeralArguments() {
		assertEquals("13", nth("odd"));
		assertEquals("24", nth(" even "));
		assertEquals("13", nth("2n+1"));
		// -n+3 gives 3, 2 and 1 for n = 0, 1 and 2; 3n - 1 gives 2 and then 5, which is past the
		// last child.
		assertEquals("123", nth("-n+3"));
		assertEquals("3", nth("3"));
		assertEquals("1234", nth("n"));
		assertEquals("2", nth("3n - 1"));
		String[] bad = { "", "x", "2n+", "n2", "2 n" };
		for (int i = 0; i < bad.length; i++) {
			try {
				nth(bad[i]);
				fail(bad[i]);
			} catch (CSSException e) {
			}
		}
	}

	@Test
	public void typedPositions() {
		// Walking back from p3 passes div, skips x for its urn:x namespace and counts p1, so p3 is
		// the second p. x is the first of its own type, so the same filter rejects it.
		assertEquals(2, DOMUtil.getTypedPosition(p3));
		assertTrue(new FirstTypedNumeralFilter("2").accept(p3));
		assertFalse(new FirstTypedNumeralFilter("2").accept(x));
	}
}
