/*
 * Tests CueryParser by feeding it CSS text and comparing what comes out. Most tests route every
 * SAC callback through Recorder, which turns each one into a short token joined by "|". The whole
 * stylesheet's events can then be checked with one string comparison. The instance initializer
 * makes the recorder both document and error handler, so recovered errors appear in order among
 * the other events. testImport swaps in an ImportablePipe that forwards to the recorder. The
 * part-parsing methods are checked through the SelectorList or LexicalUnit they return.
 */
package org.beldazo.cuery.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.beldazo.cuery.TestUtil;
import org.beldazo.cuery.css.AbstractCSSConsumer;
import org.beldazo.cuery.css.ImportablePipe;
import org.beldazo.cuery.filter.ChildFilter;
import org.beldazo.cuery.filter.Filter;
import org.beldazo.cuery.util.CSSUtil;
import org.junit.Test;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.SelectorList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CueryParserTest {

	/**
	 * JUnit creates a new test instance per test method, so each test starts with its own parser
	 * and an empty events buffer.
	 */
	private CueryParser parser = new CueryParser();
	private Recorder recorder = new Recorder();

	{
		// The test that needs a different document handler replaces this one after construction;
		// the error handler stays the recorder.
		parser.setDocumentHandler(recorder);
		parser.setErrorHandler(recorder);
	}

	private static InputSource source(String css) {
		InputSource source = new InputSource(new StringReader(css));
		// This URI is what error events print as their location, e.g. "error t.css 1:24".
		source.setURI("t.css");
		return source;
	}

	/**
	 * Paths are relative to the working directory; an existing file is overwritten.
	 */
	private static void write(String path, String css) throws IOException {
		Writer writer = new FileWriter(path);
		writer.write(css);
		writer.close();
	}

	@Test
	public void testStyleSheet() throws Exception {
		// One stylesheet covers each at-rule kind, an unknown @foo rule, a comment, a
		// namespace-prefixed selector, an upper-case property name and !important.
		parser.parseStyleSheet(source("@charset \"UTF-8\";\n@namespace x \"urn:x\";\n"
				+ "@import url(a.css) screen, print;/* c */\n@media print { p { color: red } }\n"
				+ "@page :first { margin: 1in }\n@font-face { font-family: \"F\" }\n@foo bar;\n"
				+ "x|a, p.note > b { WIDTH: 1.5em ! important; color: #f00 }"));
		// The expected string shows that @charset yields no event, that WIDTH is reported
		// lower-cased, and that #f00 prints as rgb(255, 0, 0). @foo passes through whole as "@foo
		// bar;", and @page :first gives name null and pseudo "first".
		assertEquals("start|ns x urn:x|import a.css screen, print|/* c */|media print|{[p]|color red|}"
				+ "|/media|page null first|margin 1in|/page|font-face|font-family \"F\"|/font-face"
				+ "|@foo bar;|{[x|a, p.note > b]|width 1.5em!|color rgb(255, 0, 0)|}|end",
				recorder.events.toString());
		// values keeps the last LexicalUnit seen per property name; converting that unit to a
		// CSSValue must print the same "1.5em".
		assertEquals("1.5em", CSSUtil.convert((LexicalUnit) recorder.values.get("width"))
				.toString());
	}

	@Test
	public void testImport() throws Exception {
		// main imports sub/a.css, a imports b.css relative to sub/, and b imports ../main.css,
		// closing a cycle back to the first file.
		new File("target/parser-test/sub").mkdirs();
		write("target/parser-test/main.css", "@import \"sub/a.css\";\nmain {}");
		write("target/parser-test/sub/a.css", "@import 'b.css' print;\na {}");
		write("target/parser-test/sub/b.css", "@import '../main.css';\nb {} c:foo {}");
		ImportablePipe pipe = new ImportablePipe("target/parser-test/main.css");
		pipe.setConsumer(recorder);
		parser.setDocumentHandler(pipe);
		parser.parseStyleSheet("target/parser-test/main.css");
		// Three nested starts, one per file, then b's rules first because imports are handled
		// before the importing file's rules. The import of main from b adds no fourth start, so
		// the cycle is not re-entered. No "import" tokens appear, so the pipe does not pass import
		// events on. The error carries b.css's path and 2:11.
		assertEquals("start|start|start|{[b]|}|error target/parser-test/sub/b.css 2:11 Unknown "
				+ "pseudo-class or pseudo-element: foo|end|{[a]|}|end|{[main]|}|end",
				recorder.events.toString());
	}

	@Test
	public void testParts() throws Exception {
		// Spaces around ">" and "," are normalized in the printed list.
		assertEquals("[a > b, c]", parser.parseSelectors(source("a>b , c")).toString());
		// These calls emit no start or end events, and "C" is reported lower-cased as "c".
		parser.parseStyleDeclaration(source("a: b; C: d !important"));
		parser.parseRule(source("e { f: g }"));
		assertEquals("a b|c d!|{[e]|f g|}", recorder.events.toString());
		assertEquals("12px", parser.parsePropertyValue(source(" 12px ")).toString());
		// "!" may be followed by a space, and the keyword is matched case-insensitively; empty
		// input gives false rather than an exception.
		assertTrue(parser.parsePriority(source("! IMPORTANT")));
		assertFalse(parser.parsePriority(source("")));
		// For this entry point an incomplete selector surfaces as a thrown CSSParseException;
		// reaching fail() means none was thrown.
		try {
			parser.parseSelectors(source("a >"));
			fail();
		} catch (CSSParseException e) {
		}
	}

	@Test
	public void testErrors() throws Exception {
		parser.parseStyleSheet(source("a { color: red; width: ; height: 1px }\nb:foo { x: y }\n"
				+ "c::first { x: y }\nh { z: w }"));
		// The empty width value is reported at the ';' while the rest of the block continues, so
		// height still arrives. An unknown pseudo-class or pseudo-element drops its whole rule (b
		// and c), and parsing resumes at h.
		assertEquals("start|{[a]|color red|error t.css 1:24 Unexpected character ';'|height 1px|}"
				+ "|error t.css 2:6 Unknown pseudo-class or pseudo-element: foo"
				+ "|error t.css 3:9 Unknown pseudo-class or pseudo-element: first|{[h]|z w|}|end",
				recorder.events.toString());
		// Clears the buffer so the next stylesheet is compared alone; add then writes no leading
		// "|".
		recorder.events.setLength(0);
		parser.parseStyleSheet(source("d:nth-child(x) {} q|e {} } i {} j {}"));
		// Each bad selector drops its rule. The prefix error points at the local name e (column
		// 21). After the stray '}' at column 26, rule i is also lost and recovery resumes only at
		// j.
		assertEquals("start|error t.css 1:14 Invalid argument: x|error t.css 1:21 Undeclared "
				+ "namespace prefix: q|error t.css 1:26 Unexpected character '}'|{[j]|}|end",
				recorder.events.toString());
	}

	@Test
	public void testSelectors() throws Exception {
		// The printed form is canonical: ::before prints with one colon, and unquoted or
		// single-quoted attribute values print in double quotes.
		assertEquals("[a b, a > b, a + b, a ~ b, *, |e, #i, .c, [a], [a=\"v\"], [a~=\"v\"], "
				+ "[a|=\"v\"], :first-child, :before, :lang(en), :contains(\"t\"), :not(.c), "
				+ ":nth-of-type(odd), p.c#i]", parser.parseSelectors(source("a b,a>b,a+b,a~b,*,"
				+ "|e,#i,.c,[a],[a=v],[a~='v'],[a|=v],:first-child,::before,:lang(en),"
				+ ":contains(\"t\"),:not(.c),:nth-of-type(odd),p.c#i")).toString());
		// The markup has no whitespace text nodes, so child indexes 0, 1, 2 are li, x:li, li.
		Document document = TestUtil.parse("<ul xmlns:x='urn:x'><li/><x:li/><li/></ul>");
		NodeList items = document.getDocumentElement().getChildNodes();
		Set found = new HashSet();
		((ChildFilter) parser.parseSelectors(source("ul > li:nth-child(odd)")).item(0))
				.process(found, document.getDocumentElement());
		assertEquals(new HashSet(Arrays.asList(new Object[] { items.item(0), items.item(2) })),
				found);
		parser.parseStyleSheet(source("@namespace x 'urn:x'; x|li, |li {}"));
		// recorder.selectors holds the list from the most recent startSelector, which is this
		// stylesheet's only rule.
		Filter x = (Filter) recorder.selectors.item(0);
		Filter none = (Filter) recorder.selectors.item(1);
		Element li = (Element) items.item(0);
		Element xli = (Element) items.item(1);
		// x|li must match only the element in urn:x, and |li only the element with no namespace.
		assertTrue(x.accept(xli) && !x.accept(li) && none.accept(li) && !none.accept(xli));
	}

	@Test
	public void testValues() throws Exception {
		LexicalUnit unit = parser.parsePropertyValue(source("1px 1.5em 50% 2 2.5 3foo x inherit"
				+ " 'it\\'s' \\41 b url(a.png) #abc #0a0B0c rgb(1,2,3) f(x, y) attr(t) counter(c)"
				+ " counters(c, '.') rect(1px, 2px, 3px, 4px), a/b 1in"));
		// Escapes are resolved ('it\'s' prints as "it's"). Hex colours become rgb with each short
		// digit doubled, e.g. #abc gives aa, bb, cc, which is 170, 187, 204. #0a0B0c is read
		// case-insensitively as 10, 11, 12.
		assertEquals("1px 1.5em 50% 2 2.5 3foo x inherit \"it's\" Ab url(\"a.png\") "
				+ "rgb(170, 187, 204) rgb(10, 11, 12) rgb(1, 2, 3) f(x, y) attr(t) counter(c) "
				+ "counters(c, \".\") rect(1px, 2px, 3px, 4px), a/b 1in", unit.toString());
		// One expected type per unit in source order; commas and slashes are units of their own,
		// and "3foo" with an unknown unit is a SAC_DIMENSION.
		short[] types = { LexicalUnit.SAC_PIXEL, LexicalUnit.SAC_EM,
				LexicalUnit.SAC_PERCENTAGE, LexicalUnit.SAC_INTEGER, LexicalUnit.SAC_REAL,
				LexicalUnit.SAC_DIMENSION, LexicalUnit.SAC_IDENT, LexicalUnit.SAC_INHERIT,
				LexicalUnit.SAC_STRING_VALUE, LexicalUnit.SAC_IDENT, LexicalUnit.SAC_URI,
				LexicalUnit.SAC_RGBCOLOR, LexicalUnit.SAC_RGBCOLOR, LexicalUnit.SAC_RGBCOLOR,
				LexicalUnit.SAC_FUNCTION, LexicalUnit.SAC_ATTR,
				LexicalUnit.SAC_COUNTER_FUNCTION, LexicalUnit.SAC_COUNTERS_FUNCTION,
				LexicalUnit.SAC_RECT_FUNCTION, LexicalUnit.SAC_OPERATOR_COMMA,
				LexicalUnit.SAC_IDENT, LexicalUnit.SAC_OPERATOR_SLASH, LexicalUnit.SAC_IDENT,
				LexicalUnit.SAC_INCH };
		LexicalUnit previous = null;
		// Walks the chain forward while checking that each unit's previous link points back to the
		// unit just visited.
		for (int i = 0; i < types.length; i++, unit = unit.getNextLexicalUnit()) {
			assertEquals(types[i], unit.getLexicalUnitType());
			assertSame(previous, unit.getPreviousLexicalUnit());
			previous = unit;
		}
		// After all 24 expected units the chain must end, so no extra unit was produced.
		assertNull(unit);
	}

	/**
	 * Writes each event to events, "|" between them.
	 */
	private static class Recorder extends AbstractCSSConsumer {
		/**
		 * Written only through add, which puts "|" before every token except the first.
		 */
		private StringBuffer events = new StringBuffer();
		/**
		 * Property name to the last LexicalUnit reported for it; later declarations of the same
		 * name replace earlier ones.
		 */
		private Map values = new HashMap();
		/**
		 * The selector list passed to the most recent startSelector, kept so tests can use the
		 * parsed Filter objects.
		 */
		private SelectorList selectors;

		private void add(String event) {
			events.append(events.length() > 0 ? "|" : "").append(event);
		}

		public void startDocument(InputSource source) {
			add("start");
		}

		public void endDocument(InputSource source) {
			add("end");
		}

		public void comment(String data) {
			add("/*" + data + "*/");
		}

		public void ignorableAtRule(String data) {
			add(data);
		}

		public void namespaceDeclaration(String prefix, String uri) {
			add("ns " + prefix + " " + uri);
		}

		/**
		 * The namespace argument is not recorded.
		 */
		public void importStyle(String uri, SACMediaList media, String namespace) {
			add("import " + uri + " " + media);
		}

		public void startMedia(SACMediaList media) {
			add("media " + media);
		}

		public void endMedia(SACMediaList media) {
			add("/media");
		}

		public void startPage(String name, String pseudo) {
			add("page " + name + " " + pseudo);
		}

		public void endPage(String name, String pseudo) {
			add("/page");
		}

		public void startFontFace() {
			add("font-face");
		}

		public void endFontFace() {
			add("/font-face");
		}

		public void startSelector(SelectorList list) {
			selectors = list;
			add("{" + list);
		}

		public void endSelector(SelectorList list) {
			add("}");
		}

		/**
		 * The value prints through the LexicalUnit's own toString, so the expected strings also
		 * check its formatting; "!" marks important.
		 */
		public void property(String name, LexicalUnit value, boolean important) {
			values.put(name, value);
			add(name + " " + value + (important ? "!" : ""));
		}

		public void error(CSSParseException e) {
			add("error " + e.getURI() + " " + e.getLineNumber() + ":" + e.getColumnNumber()
					+ " " + e.getMessage());
		}
	}
}
