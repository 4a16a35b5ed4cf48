/*
 * Tests conversion of SAC lexical units into linked CSSValue chains and ValueUtil's helpers: unit
 * conversion, arithmetic, rounding, chain editing and printing. Each value holds a link to its
 * previous value, which is the second constructor argument. Accessors such as get, getLength and
 * getPosition therefore see the whole chain from any member.
 */
package org.beldazo.cuery.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.beldazo.cuery.parser.CueryParser;
import org.beldazo.cuery.util.CSSUtil;
import org.junit.Test;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;

public class ValueUtilTest {

	@Test
	public void convertLinksEMAfterPrevious() throws Exception {
		LexicalUnit second = new CueryParser().parsePropertyValue(
				new InputSource(new StringReader("1.5em 2em"))).getNextLexicalUnit();
		CSSValue value = CSSUtil.convert(second);
		// The converted second unit sits at position 1, linked after the converted first, so the
		// chain has length 2 and get(0) prints both.
		assertEquals(1, value.getPosition());
		assertEquals(2, value.getPreviousValue().getLength());
		assertEquals("1.5em 2em", ValueUtil.toString(value.get(0)));
	}

	@Test
	public void convertReadsTheNumberOfAnotherParsersEM() {
		// The proxy answers only the type (SAC_EM) and the float (2) and returns null otherwise,
		// so the unit comes from no CueryParser.
		LexicalUnit unit = (LexicalUnit) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { LexicalUnit.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getLexicalUnitType"))
							return new Short(LexicalUnit.SAC_EM);
						if (method.getName().equals("getFloatValue"))
							return new Float(2);
						return null;
					}
				});
		assertEquals("2em", CSSUtil.convert(unit).toString());
	}

	@Test
	public void convertsToPixelsAt90DPI() {
		// Each is one inch: 2.54cm, 72pt, 6pc and 25.4mm; the expected 90px means 90 pixels per
		// inch.
		CSSLength[] lengths = { new CentimeterLength(2.54f), new InchLength(1),
				new PointLength(72), new PicaLength(6), new MillimeterLength(25.4f) };
		for (int i = 0; i < lengths.length; i++)
			assertEquals("90px",
					ValueUtil.convertToPixelLength(lengths[i]).toString());
	}

	@Test
	public void multiplyAndDivideKeepTheUnit() {
		// 2em × 1.25 = 2.5em; 12pt × 150% = 18pt; 10mm / 4 = 2.5mm: the unit of the length is kept
		// each time.
		assertEquals("2.5em", ValueUtil.multiply(new EMLength(2), 1.25f).toString());
		assertEquals("18pt", ValueUtil.multiply(new PointLength(12),
				new CSSPercentage(150, null)).toString());
		assertEquals("2.5mm",
				ValueUtil.divide(new MillimeterLength(10), 4).toString());
	}

	@Test
	public void roundsHalfEven() {
		// Rounds to one decimal; on a tie the even digit wins, so 0.25 goes down to 0.2 and 0.35
		// goes up to 0.4.
		assertEquals(0.2f, ValueUtil.round(0.25f), 0f);
		assertEquals(0.4f, ValueUtil.round(0.35f), 0f);
	}

	@Test
	public void replaceRelinksTheChain() {
		Identifier a = new Identifier("a", null);
		Identifier c = new Identifier("c", new Identifier("b", a));
		// Replaces b in the chain a b c; the new 5px value takes b's place and links between a and
		// c.
		CSSValue x = ValueUtil.replace(c.getPreviousValue(), new PixelLength(5));
		assertEquals("a 5px c", ValueUtil.toString(a));
		assertSame(x, c.get(1));
		assertSame(a, x.getPreviousValue());
		assertEquals(3, x.getLength());
	}

	@Test
	public void singleValueAnswersIndexZero() {
		Identifier b = new Identifier("b", new Identifier("a", null));
		// b is second in its chain, yet the single-value view answers b for index 0 through both
		// get and item.
		CSSValue single = ValueUtil.singleValue(b);
		assertSame(b, single.get(0));
		assertSame(b, single.item(0));
	}

	@Test
	public void toStringSpacesOperators() {
		CSSValue value = new EMLength(1.4f, op(LexicalUnit.SAC_OPERATOR_SLASH,
				new EMLength(1.2f, null)));
		// The slash prints without spaces and the comma with a trailing space, giving
		// "1.2em/1.4em, serif".
		new Identifier("serif", op(LexicalUnit.SAC_OPERATOR_COMMA, value));
		assertEquals("1.2em/1.4em, serif", ValueUtil.toString(value.get(0)));
	}

	@Test
	public void valuesRefuseMeaninglessAndChangingMembers() {
		try {
			// An identifier has no number, so getFloatValue raises INVALID_ACCESS_ERR.
			new Identifier("a", null).getFloatValue();
			fail();
		} catch (DOMException e) {
			assertEquals(DOMException.INVALID_ACCESS_ERR, e.code);
		}
		try {
			// The shared ZERO_PIXEL constant refuses changes with NO_MODIFICATION_ALLOWED_ERR.
			ValueUtil.ZERO_PIXEL.setCssText("1px");
			fail();
		} catch (DOMException e) {
			assertEquals(DOMException.NO_MODIFICATION_ALLOWED_ERR, e.code);
		}
	}

	/**
	 * Makes an operator value of the given SAC type linked after previous; it prints "/" for a
	 * slash and "," for any other type.
	 */
	private static CSSValue op(final short type, CSSValue previous) {
		return new AbstractCSSValue(previous, type, (short) 0) {
			public String getCssText() {
				return type == SAC_OPERATOR_SLASH ? "/" : ",";
			}
		};
	}
}
