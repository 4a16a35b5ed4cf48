/*
 * Each parse method first calls open, which reads the whole input into text and resets pos and the
 * namespace map, then runs the productions over that one buffer. Every production and scanner
 * helper moves the shared pos forward, so calls must happen in grammar order. Events go to handler
 * and errors to errorHandler, both NONE until set. The style sheet, rule and declaration entry
 * points report errors and skip onward. The selector, value and priority entry points throw
 * instead, and end() makes sure nothing but white space and comments is left.
 */
package org.beldazo.cuery.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.beldazo.cuery.css.AbstractCSSConsumer;
import org.beldazo.cuery.css.CSSConsumer;
import org.beldazo.cuery.filter.AcceptFilter;
import org.beldazo.cuery.filter.AttributeFilter;
import org.beldazo.cuery.filter.ChildFilter;
import org.beldazo.cuery.filter.ClassFilter;
import org.beldazo.cuery.filter.ContainsFilter;
import org.beldazo.cuery.filter.DenialFIlter;
import org.beldazo.cuery.filter.DescendantFilter;
import org.beldazo.cuery.filter.DirectAdjacentFilter;
import org.beldazo.cuery.filter.ElementFilter;
import org.beldazo.cuery.filter.Filter;
import org.beldazo.cuery.filter.FirstNumeralFilter;
import org.beldazo.cuery.filter.FirstTypedNumeralFilter;
import org.beldazo.cuery.filter.HyphenTokensFilter;
import org.beldazo.cuery.filter.IDFilter;
import org.beldazo.cuery.filter.IndirectAdjacentFilter;
import org.beldazo.cuery.filter.LangFilter;
import org.beldazo.cuery.filter.MultipleFilter;
import org.beldazo.cuery.filter.TokensFilter;
import org.beldazo.cuery.sac.LexicalUnitImpl;
import org.beldazo.cuery.sac.SACMediaListImpl;
import org.beldazo.cuery.sac.SelectorListImpl;
import org.beldazo.cuery.util.CSSUtil;
import org.beldazo.cuery.util.I18nUtil;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.ConditionFactory;
import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.ErrorHandler;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.Parser;
import org.w3c.css.sac.SelectorFactory;
import org.w3c.css.sac.SelectorList;
import org.w3c.css.sac.SimpleSelector;
import org.w3c.dom.Node;

/**
 * The project's CSS parser: a scanner and a recursive-descent parser over the whole text of the
 * input, one method for each production. Selectors come out as the project's filters and values
 * as LexicalUnitImpl chains. A syntax error goes to the error handler as a CSSParseException, and
 * the bad declaration or rule is skipped.
 */
public class CueryParser implements Parser {

	/**
	 * Drops every event and error while no handler is set.
	 */
	private static final CSSConsumer NONE = new AbstractCSSConsumer() {
	};
	/**
	 * Also used by escape, which eats one of these characters after a hex escape.
	 */
	private static final String SPACE = " \t\r\n\f";
	/**
	 * UNITS and UNIT_TYPES are read by shared index, so they must keep the same length and order:
	 * "px" at index 2 maps to SAC_PIXEL.
	 */
	private static final String[] UNITS = new String[] { "em", "ex", "px",
			"cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s",
			"hz", "khz" };
	private static final short[] UNIT_TYPES = new short[] { LexicalUnit.SAC_EM,
			LexicalUnit.SAC_EX, LexicalUnit.SAC_PIXEL, LexicalUnit.SAC_CENTIMETER,
			LexicalUnit.SAC_MILLIMETER, LexicalUnit.SAC_INCH, LexicalUnit.SAC_POINT,
			LexicalUnit.SAC_PICA, LexicalUnit.SAC_DEGREE, LexicalUnit.SAC_RADIAN,
			LexicalUnit.SAC_GRADIAN, LexicalUnit.SAC_MILLISECOND, LexicalUnit.SAC_SECOND,
			LexicalUnit.SAC_HERTZ, LexicalUnit.SAC_KILOHERTZ };
	/**
	 * Paired by index with FUNCTION_TYPES; any other function name becomes SAC_FUNCTION.
	 */
	private static final String[] FUNCTIONS = new String[] { "rgb", "counter",
			"counters", "rect" };
	private static final short[] FUNCTION_TYPES = new short[] {
			LexicalUnit.SAC_RGBCOLOR, LexicalUnit.SAC_COUNTER_FUNCTION,
			LexicalUnit.SAC_COUNTERS_FUNCTION, LexicalUnit.SAC_RECT_FUNCTION };

	private DocumentHandler handler = NONE;
	private ErrorHandler errorHandler = NONE;
	/**
	 * Namespace URIs by prefix, from @namespace; the null key holds the default namespace.
	 */
	private Map namespaces = new HashMap();
	/**
	 * Source URI, kept only for the position of parse errors.
	 */
	private String uri;
	private String text;
	private int length;
	/**
	 * Cursor into text shared by all productions; it never moves back except when an unknown
	 * at-rule rewinds to its '@'.
	 */
	private int pos;

	// Parser
	public void setLocale(Locale locale) throws CSSException {
		// message.properties is the only bundle.
		if (!locale.getLanguage().equals("en"))
			throw new CSSException(CSSException.SAC_NOT_SUPPORTED_ERR);
	}

	public void setDocumentHandler(DocumentHandler handler) {
		this.handler = handler;
	}

	/**
	 * Not supported: the selectors are the project's filters.
	 */
	public void setSelectorFactory(SelectorFactory selectorFactory) {
		throw new CSSException(CSSException.SAC_NOT_SUPPORTED_ERR);
	}

	/**
	 * Not supported: the conditions are the project's filters.
	 */
	public void setConditionFactory(ConditionFactory conditionFactory) {
		throw new CSSException(CSSException.SAC_NOT_SUPPORTED_ERR);
	}

	public void setErrorHandler(ErrorHandler handler) {
		this.errorHandler = handler;
	}

	/**
	 * Syntax errors inside rules are reported and skipped rather than thrown, so endDocument still
	 * follows them.
	 */
	public void parseStyleSheet(InputSource source) throws CSSException,
			IOException {
		open(source);
		handler.startDocument(source);
		rules(true);
		handler.endDocument(source);
	}

	public void parseStyleSheet(String uri) throws CSSException, IOException {
		parseStyleSheet(CSSUtil.getSource(uri));
	}

	/**
	 * Sends no document events; a stray '}' ends the declarations early without an error.
	 */
	public void parseStyleDeclaration(InputSource source) throws CSSException,
			IOException {
		open(source);
		declarations();
	}

	/**
	 * Reads rules up to the end of the input, as for a style sheet but without start and end
	 * events.
	 */
	public void parseRule(InputSource source) throws CSSException, IOException {
		open(source);
		rules(true);
	}

	public String getParserVersion() {
		return "http://www.w3.org/TR/REC-CSS2";
	}

	/**
	 * A syntax error is thrown as a CSSParseException, as there is nothing to go on with.
	 */
	public SelectorList parseSelectors(InputSource source) throws CSSException,
			IOException {
		open(source);
		SelectorList selectors = selectors();
		// Anything left after the selectors, other than white space and comments, is an error.
		end();
		return selectors;
	}

	/**
	 * A syntax error is thrown as a CSSParseException.
	 */
	public LexicalUnit parsePropertyValue(InputSource source)
			throws CSSException, IOException {
		open(source);
		LexicalUnit value = expr();
		end();
		return value;
	}

	/**
	 * A syntax error is thrown as a CSSParseException.
	 */
	public boolean parsePriority(InputSource source) throws CSSException,
			IOException {
		open(source);
		boolean important = priority();
		end();
		return important;
	}

	// Rules
	/**
	 * Rules up to the end, or, inside @media, up to its '}'.
	 */
	private void rules(boolean top) {
		while (true) {
			space();
			// At the top only the end of text stops; inside @media a '}' stops, and atRule
			// consumes it.
			if (pos == length || !top && peek() == '}')
				return;
			try {
				if (peek() == '@')
					atRule(top);
				else
					ruleset();
			} catch (CSSParseException e) {
				errorHandler.error(e);
				// The bad rule is skipped before the loop goes on; passing top keeps a stray '}'
				// at the top from ending the skip.
				skip(true, top);
			}
		}
	}

	private void atRule(boolean top) {
		// start still points at '@', so an unknown at-rule can be rewound and handed on whole.
		int start = pos++;
		String name = ident().toLowerCase();
		space();
		if (name.equals("charset")) {
			// CSSUtil.getSource has read it.
			string();
			expect(';');
		} else if (name.equals("import")) {
			String uri = uri();
			SACMediaListImpl media = media();
			expect(';');
			handler.importStyle(uri, media, null);
		} else if (name.equals("namespace")) {
			// An identifier that is not "url(" is the prefix, as "svg" in "@namespace svg
			// url(x);"; without one the prefix is null, the default namespace.
			String prefix = identStart() && !atURL() ? ident() : null;
			space();
			String uri = uri();
			expect(';');
			// A later declaration for the same prefix replaces the earlier one for the selectors
			// that follow.
			namespaces.put(prefix, uri);
			handler.namespaceDeclaration(prefix, uri);
		} else if (name.equals("media")) {
			SACMediaListImpl media = media();
			expect('{');
			handler.startMedia(media);
			rules(false);
			// eat, not expect: an @media block left open at the end of text closes silently.
			eat('}');
			handler.endMedia(media);
		} else if (name.equals("page")) {
			String page = identStart() ? ident() : null;
			String pseudo = eat(':') ? ident() : null;
			expect('{');
			handler.startPage(page, pseudo);
			// declarations consumes the block's closing '}'.
			declarations();
			handler.endPage(page, pseudo);
		} else if (name.equals("font-face")) {
			expect('{');
			handler.startFontFace();
			declarations();
			handler.endFontFace();
		} else {
			pos = start;
			skip(true, top);
			// skip consumes the ending ';' or '}', so "@foo bar;" or "@foo { x }" reaches the
			// handler in full.
			handler.ignorableAtRule(text.substring(start, pos));
		}
	}

	private SACMediaListImpl media() {
		SACMediaListImpl media = new SACMediaListImpl();
		// A list may be empty, as for "@import 'a.css';", and a trailing comma before a
		// non-identifier just ends the list.
		do {
			space();
			if (!identStart())
				break;
			media.appendMedium(ident());
			space();
		} while (eat(','));
		return media;
	}

	private void ruleset() {
		SelectorList selectors = selectors();
		expect('{');
		// startSelector is sent only once the '{' is found, so a bad selector skips the whole rule
		// with no events.
		handler.startSelector(selectors);
		declarations();
		handler.endSelector(selectors);
	}

	// Declarations
	/**
	 * Declarations up to the '}' that closes their block, or the end.
	 */
	private void declarations() {
		while (true) {
			space();
			// The closing '}' of the block is consumed here; the end of text also ends the block.
			if (pos == length || eat('}'))
				return;
			// Empty declarations, as in ";;", are passed over.
			if (eat(';'))
				continue;
			try {
				declaration();
			} catch (CSSParseException e) {
				errorHandler.error(e);
				// skip stops before the ';' or '}' without consuming it, so the loop then eats it:
				// in "color: #zz; margin: 0" only the color declaration is lost.
				skip(false, false);
			}
		}
	}

	private void declaration() {
		String name = ident().toLowerCase();
		expect(':');
		LexicalUnit value = expr();
		boolean important = priority();
		space();
		// expr stops at ')' too, so "width: 1px)" fails here, as does anything left after
		// "!important".
		if (pos < length && peek() != ';' && peek() != '}')
			throw unexpected();
		handler.property(name, value, important);
	}

	private boolean priority() {
		space();
		if (!eat('!'))
			return false;
		space();
		// Case-insensitive, and white space may follow the '!', so "! IMPORTANT" counts.
		if (!text.regionMatches(true, pos, "important", 0, 9))
			throw unexpected();
		pos += 9;
		return true;
	}

	// Values
	/**
	 * Terms and operators up to ';', '}', '!', ')' or the end.
	 */
	private LexicalUnitImpl expr() {
		// Each new unit gets last as its previous unit, building the chain from first.
		LexicalUnitImpl first = null;
		LexicalUnitImpl last = null;
		while (true) {
			space();
			char c = peek();
			// peek returns 0 at the end, which none of these characters match, so the end is
			// checked on its own.
			if (pos == length || ";}!)".indexOf(c) >= 0)
				break;
			if (c == ',' || c == '/') {
				pos++;
				// "1px/2px" becomes a pixel unit, a slash operator and another pixel unit.
				last = new LexicalUnitImpl(c == ',' ? LexicalUnit.SAC_OPERATOR_COMMA
						: LexicalUnit.SAC_OPERATOR_SLASH, null, null, null, last);
			} else {
				last = term(last);
			}
			if (first == null)
				first = last;
		}
		// A value with no term, as in "color: ;" or "f()", is an error.
		if (first == null)
			throw unexpected();
		return first;
	}

	private LexicalUnitImpl term(LexicalUnitImpl previous) {
		char c = peek();
		// Numbers are tried before identifiers, so "-1px" is a number while "-foo" is an
		// identifier.
		if (numberStart())
			return number(previous);
		if (c == '"' || c == '\'')
			return new LexicalUnitImpl(LexicalUnit.SAC_STRING_VALUE, string(),
					null, null, previous);
		// "url(" is checked before identifiers, else "url" would be read as a function name.
		if (atURL())
			return new LexicalUnitImpl(LexicalUnit.SAC_URI, uri(), null, null,
					previous);
		if (c == '#')
			return color(previous);
		String name = ident();
		if (!eat('('))
			return new LexicalUnitImpl(name.equalsIgnoreCase("inherit")
					? LexicalUnit.SAC_INHERIT : LexicalUnit.SAC_IDENT, name, null,
					null, previous);
		name = name.toLowerCase();
		LexicalUnitImpl parameters = expr();
		expect(')');
		// attr keeps only the string value of its first parameter.
		if (name.equals("attr"))
			return new LexicalUnitImpl(LexicalUnit.SAC_ATTR,
					parameters.getStringValue(), null, null, previous);
		int index = ArrayUtils.indexOf(FUNCTIONS, name);
		// "rgb(1, 2, 3)" becomes SAC_RGBCOLOR with its parameter chain; an unlisted name such as
		// "foo(1)" becomes SAC_FUNCTION.
		return new LexicalUnitImpl(index < 0 ? LexicalUnit.SAC_FUNCTION
				: FUNCTION_TYPES[index], name, null, parameters, previous);
	}

	private LexicalUnitImpl number(LexicalUnitImpl previous) {
		int start = pos;
		if (peek() == '+' || peek() == '-')
			pos++;
		while (digit(pos))
			pos++;
		// A fraction is read only when a digit follows the '.', so "-.5" is read whole while "1."
		// stops before the dot.
		if (peek() == '.' && digit(pos + 1))
			for (pos++; digit(pos); pos++)
				;
		String number = text.substring(start, pos);
		// The type from the dot is replaced when a unit or '%' follows.
		short type = number.indexOf('.') < 0 ? LexicalUnit.SAC_INTEGER
				: LexicalUnit.SAC_REAL;
		String unit = null;
		if (eat('%')) {
			type = LexicalUnit.SAC_PERCENTAGE;
			unit = "%";
		} else if (identStart()) {
			unit = name();
			int index = ArrayUtils.indexOf(UNITS, unit.toLowerCase());
			// Units match in lowercase but keep their written case; an unlisted unit, as in
			// "3foo", gives SAC_DIMENSION.
			type = index < 0 ? LexicalUnit.SAC_DIMENSION : UNIT_TYPES[index];
		}
		return new LexicalUnitImpl(type, number, unit, null, previous);
	}

	/**
	 * #rgb or #rrggbb, as rgb(r, g, b).
	 */
	private LexicalUnitImpl color(LexicalUnitImpl previous) {
		pos++;
		String hex = name();
		// name reads all letters and digits, so "#abcd" fails here rather than stopping after
		// three.
		if (!hex.matches("(?i)[0-9a-f]{3}([0-9a-f]{3})?"))
			throw fail("parser.color", hex);
		// One digit per channel for #rgb, two for #rrggbb.
		int step = hex.length() / 3;
		LexicalUnitImpl first = null;
		LexicalUnitImpl last = null;
		for (int i = 0; i < hex.length(); i += step) {
			if (last != null)
				last = new LexicalUnitImpl(LexicalUnit.SAC_OPERATOR_COMMA, null,
						null, null, last);
			// A single digit stands for itself twice: #f00 is #ff0000.
			int value = Integer.parseInt(hex.substring(i, i + step), 16)
					* (step == 1 ? 17 : 1);
			last = new LexicalUnitImpl(LexicalUnit.SAC_INTEGER,
					String.valueOf(value), null, null, last);
			if (first == null)
				first = last;
		}
		// The result has the same shape as an rgb() function: integers separated by comma
		// operators.
		return new LexicalUnitImpl(LexicalUnit.SAC_RGBCOLOR, "rgb", null, first,
				previous);
	}

	// Selectors
	private SelectorListImpl selectors() {
		SelectorListImpl selectors = new SelectorListImpl();
		do {
			space();
			selectors.add(selector());
		} while (eat(','));
		return selectors;
	}

	/**
	 * Compound selectors joined by combinators, from left to right.
	 */
	private Filter selector() {
		Filter filter = compound();
		while (true) {
			// White space before '>', '+' or '~' is only spacing; white space followed by another
			// compound is the descendant combinator.
			boolean white = space();
			char c = peek();
			if (c == '>' || c == '+' || c == '~') {
				pos++;
				space();
			} else if (white && pos < length && c != ',' && c != '{') {
				c = ' ';
			} else {
				return filter;
			}
			// compound throws when it reads nothing, so it never returns the bare AcceptFilter;
			// the right side is an ElementFilter or a MultipleFilter.
			SimpleSelector right = (SimpleSelector) compound();
			// Combinators nest from the left: "a b > c" is a child filter over a descendant filter
			// of a and b.
			if (c == ' ')
				filter = new DescendantFilter(filter, right);
			else if (c == '>')
				filter = new ChildFilter(filter, right);
			else if (c == '+')
				filter = new DirectAdjacentFilter(Node.ELEMENT_NODE, filter, right);
			else
				filter = new IndirectAdjacentFilter(Node.ELEMENT_NODE, filter, right);
		}
	}

	/**
	 * A type selector or AcceptFilter, and each further part joined with MultipleFilter.
	 */
	private Filter compound() {
		int start = pos;
		Filter filter = typeStart() ? type() : AcceptFilter.SINGLETON;
		// "p.a#b" becomes MultipleFilter(MultipleFilter(p, .a), #b).
		for (Filter part = part(); part != null; part = part())
			filter = new MultipleFilter(filter, part);
		// Neither a type nor any part was read.
		if (pos == start)
			throw unexpected();
		return filter;
	}

	private Filter type() {
		String prefix = null;
		// "*" gives a null name meaning any, a leading '|' gives "" for no namespace, and
		// otherwise an identifier is read.
		String name = eat('*') ? null : peek() == '|' ? "" : ident();
		if (eat('|')) {
			// "*|x" gives prefix "*", "|x" gives "", "svg|x" gives "svg"; only a named prefix must
			// have been declared.
			prefix = name == null ? "*" : name;
			if (name != null && name.length() > 0 && !namespaces.containsKey(name))
				throw fail("parser.namespace", name);
			name = eat('*') ? null : ident();
		}
		// Without '|' the prefix is null, so the default namespace from @namespace, if any,
		// applies.
		return new ElementFilter(prefix, (String) namespaces.get(prefix), name);
	}

	/**
	 * An id, class, attribute or pseudo selector, or null.
	 */
	private Filter part() {
		switch (peek()) {
			case '#':
				pos++;
				// An id is read with name, so it may start with a digit, unlike a class.
				return new IDFilter(name());
			case '.':
				pos++;
				return new ClassFilter(ident());
			case '[':
				return attribute();
			case ':':
				return pseudo();
		}
		return null;
	}

	private Filter attribute() {
		pos++;
		space();
		String name = ident();
		space();
		char c = peek();
		String value = null;
		// c keeps the operator character, which decides the filter type below; "[x]" leaves value
		// null and checks only presence.
		if (c != ']') {
			if (c == '~' || c == '|')
				pos++;
			expect('=');
			space();
			value = value();
		}
		expect(']');
		if (c == '~')
			return new TokensFilter(name, value);
		if (c == '|')
			return new HyphenTokensFilter(name, value);
		return new AttributeFilter(name, value);
	}

	private Filter pseudo() {
		pos++;
		boolean element = eat(':');
		String name = ident().toLowerCase();
		// "::" marks a pseudo-element, and its name must be a level 2 or level 3 one.
		if (element && !CSSUtil.isPseudoElement(name, CSSUtil.LEVEL2 | CSSUtil.LEVEL3))
			throw fail("parser.invalidPseudo", name);
		try {
			if (element || !eat('('))
				return CSSUtil.createPseudoFilter(name);
			space();
			Filter filter;
			if (name.equals("not")) {
				// :not takes one type selector or one simple part, as in ":not(.a)"; ":not()"
				// fails.
				filter = typeStart() ? type() : part();
				if (filter == null)
					throw unexpected();
				filter = new DenialFIlter(filter);
			} else if (name.equals("lang")) {
				filter = new LangFilter(ident());
			} else if (name.equals("contains")) {
				filter = new ContainsFilter(value());
			} else {
				int start = pos;
				while (pos < length && peek() != ')')
					pos++;
				// The argument is taken raw up to ')', so ":nth-child(2n + 1)" keeps its inner
				// spaces for the numeral filter to parse.
				String argument = text.substring(start, pos).trim();
				if (name.equals("nth-child"))
					filter = new FirstNumeralFilter(argument);
				else if (name.equals("nth-of-type"))
					filter = new FirstTypedNumeralFilter(argument);
				else
					throw fail("parser.invalidPseudo", name);
			}
			expect(')');
			return filter;
		} catch (CSSParseException e) {
			// Parse errors pass through unchanged, keeping their own position.
			throw e;
		} catch (CSSException e) {
			// An unknown pseudo name or a bad nth argument
			throw error(e.getMessage());
		}
	}

	// Scanner
	private void open(InputSource source) throws IOException {
		Reader reader = source.getCharacterStream();
		// Without a character stream, CSSUtil makes one from the byte stream, or from the URI when
		// there is no byte stream.
		if (reader == null)
			reader = (source.getByteStream() == null ? CSSUtil.getSource(source
					.getURI()) : CSSUtil.getSource(source.getByteStream(), source
					.getURI())).getCharacterStream();
		StringBuffer buffer = new StringBuffer();
		char[] chars = new char[4096];
		// The whole input is read into memory before any parsing.
		for (int count = reader.read(chars); count >= 0; count = reader.read(chars))
			buffer.append(chars, 0, count);
		reader.close();
		text = buffer.toString();
		length = text.length();
		pos = 0;
		uri = source.getURI();
		// Prefixes from one parse do not carry into the next.
		namespaces.clear();
	}

	/**
	 * The character at pos, or 0 at the end.
	 */
	private char peek() {
		return pos < length ? text.charAt(pos) : 0;
	}

	private boolean eat(char c) {
		if (peek() != c)
			return false;
		pos++;
		return true;
	}

	private void expect(char c) {
		// White space and comments before the character are skipped, so "a :" and "a{" both work.
		space();
		if (!eat(c))
			throw unexpected();
	}

	private void end() {
		space();
		if (pos < length)
			throw unexpected();
	}

	/**
	 * Skips white space and comments, handing each comment to the document handler.
	 * @return true when something was skipped
	 */
	private boolean space() {
		int start = pos;
		while (true) {
			if (SPACE.indexOf(peek()) >= 0) {
				pos++;
			} else if (text.startsWith("/*", pos)) {
				// An unclosed comment runs to the end.
				int end = text.indexOf("*/", pos + 2);
				if (end < 0)
					end = length;
				// Comments reach the handler wherever they occur, even inside a selector.
				handler.comment(text.substring(pos + 2, end));
				pos = Math.min(end + 2, length);
			} else {
				return pos > start;
			}
		}
	}

	/**
	 * Skips a bad declaration up to its ';' or '}', or a bad rule past its ';' or its block. A
	 * '}' with no '{' before it ends the skip, but at the top of a style sheet.
	 */
	private void skip(boolean rule, boolean top) {
		// depth counts open brackets and quote tracks an open string, so a ';' or '}' inside
		// either does not end the skip.
		int depth = 0;
		char quote = 0;
		for (; pos < length; pos++) {
			char c = text.charAt(pos);
			if (c == '\\') {
				// The loop's own increment then steps past the escaped character.
				pos++;
			} else if (quote != 0) {
				// An unclosed string ends at the line break.
				if (c == quote || c == '\n')
					quote = 0;
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (text.startsWith("/*", pos)) {
				int end = text.indexOf("*/", pos + 2);
				pos = end < 0 ? length : end + 1;
			} else if (c == '}' && depth == 0) {
				if (!top)
					return;
			} else if (c == '{' || c == '(' || c == '[') {
				depth++;
			} else if (c == '}' || c == ')' || c == ']') {
				// A rule ends just after the '}' that closes its first block: for "@foo { a; b }
				// x" the skip stops before " x".
				if (depth > 0 && --depth == 0 && rule && c == '}') {
					pos++;
					return;
				}
			} else if (c == ';' && depth == 0) {
				// A rule consumes its ';'; a declaration leaves it for declarations to eat.
				if (rule)
					pos++;
				return;
			}
		}
		// A backslash at the very end can push pos past length.
		pos = Math.min(pos, length);
	}

	private boolean digit(int index) {
		return index < length && text.charAt(index) >= '0' && text.charAt(index) <= '9';
	}

	private boolean numberStart() {
		// An optional sign, then a digit or a dot followed by a digit, as in "+1", "-.5" or ".5".
		int index = peek() == '+' || peek() == '-' ? pos + 1 : pos;
		return digit(index) || text.startsWith(".", index) && digit(index + 1);
	}

	private boolean identStart() {
		// After a leading '-' the next character decides, so "-moz" starts an identifier and "-5"
		// does not.
		char c = peek() == '-' && pos + 1 < length ? text.charAt(pos + 1) : peek();
		return Character.isLetter(c) || c == '_' || c == '\\' || c > 127;
	}

	private boolean typeStart() {
		return peek() == '*' || peek() == '|' || identStart();
	}

	private boolean atURL() {
		return text.regionMatches(true, pos, "url(", 0, 4);
	}

	private String ident() {
		if (!identStart())
			throw unexpected();
		return name();
	}

	/**
	 * Name characters and escapes, at least one.
	 */
	private String name() {
		StringBuffer buffer = new StringBuffer();
		// The first character is not checked here; ident checks it through identStart.
		for (char c = peek(); Character.isLetterOrDigit(c) || c == '-' || c == '_'
				|| c == '\\' || c > 127; c = peek()) {
			if (c == '\\') {
				escape(buffer);
			} else {
				buffer.append(c);
				pos++;
			}
		}
		if (buffer.length() == 0)
			throw unexpected();
		return buffer.toString();
	}

	/**
	 * A string, or an identifier, as an attribute value.
	 */
	private String value() {
		return peek() == '"' || peek() == '\'' ? string() : ident();
	}

	private String string() {
		char quote = peek();
		if (quote != '"' && quote != '\'')
			throw unexpected();
		StringBuffer buffer = new StringBuffer();
		for (pos++; !eat(quote);) {
			char c = peek();
			// An escaped line break is taken by escape and dropped, so only an unescaped one ends
			// the string with an error.
			if (pos == length || c == '\n' || c == '\r' || c == '\f')
				throw fail("parser.string", null);
			if (c == '\\') {
				escape(buffer);
			} else {
				buffer.append(c);
				pos++;
			}
		}
		return buffer.toString();
	}

	/**
	 * url( and a string or the plain text up to ')', or a string alone.
	 */
	private String uri() {
		// A quoted string alone is also accepted, as in @import "a.css".
		if (!atURL())
			return string();
		pos += 4;
		space();
		String uri;
		if (peek() == '"' || peek() == '\'') {
			uri = string();
		} else {
			StringBuffer buffer = new StringBuffer();
			// An unquoted URL runs to ')', a quote or white space; expect then allows white space
			// before ')'.
			while (pos < length && ")\"' \t\r\n\f".indexOf(peek()) < 0) {
				if (peek() == '\\')
					escape(buffer);
				else
					buffer.append(text.charAt(pos++));
			}
			uri = buffer.toString();
		}
		expect(')');
		return uri;
	}

	/**
	 * Reads the escape at pos: up to six hex digits and one white space after them, else the next
	 * character as it is. An escaped newline is dropped.
	 */
	private void escape(StringBuffer buffer) {
		int start = ++pos;
		// "\41 b" gives "Ab": the hex digits make 'A' and the one space after them is eaten.
		while (pos < start + 6 && pos < length
				&& Character.digit(text.charAt(pos), 16) >= 0)
			pos++;
		if (pos > start) {
			int code = Integer.parseInt(text.substring(start, pos), 16);
			// Code points above 0x10FFFF become U+FFFD.
			buffer.appendCodePoint(code > 0x10FFFF ? 0xFFFD : code);
			// CRLF counts as the single white space after the escape.
			if (text.startsWith("\r\n", pos))
				pos++;
			if (SPACE.indexOf(peek()) >= 0)
				pos++;
		} else if (pos < length) {
			// Any other character stands for itself, as "\." gives ".".
			char c = text.charAt(pos++);
			if (c == '\r' && peek() == '\n')
				pos++;
			if (c != '\r' && c != '\n' && c != '\f')
				buffer.append(c);
		}
	}

	// Errors
	private CSSParseException unexpected() {
		// The message names the character at pos, or the end of input.
		if (pos < length)
			return fail("parser.unexpected", String.valueOf(text.charAt(pos)));
		return fail("parser.end", null);
	}

	private CSSParseException fail(String key, String argument) {
		return error(I18nUtil.getText(key, argument));
	}

	/**
	 * The error at pos, with its 1-based line and column.
	 */
	private CSSParseException error(String message) {
		int line = 1;
		int start = 0;
		for (int i = text.indexOf('\n'); i >= 0 && i < pos; i = text.indexOf('\n', i + 1)) {
			line++;
			start = i + 1;
		}
		return new CSSParseException(message, uri, line, pos - start + 1);
	}

}
