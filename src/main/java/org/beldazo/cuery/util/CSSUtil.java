/*
 * Gathers static helpers for the CSS engine. The getSource overloads turn a path, file or stream
 * into a SAC InputSource whose reader uses the encoding named by a leading @charset rule, or else
 * the platform default. The convert overloads translate SAC conditions and selectors into Filter
 * objects and em units into EMLength values, with pseudo-class names resolved through registered
 * singletons and four name lists. getProperty attaches an inheriting property to elements on
 * demand, chained up to a shared root that answers with computed initial values.
 */
package org.beldazo.cuery.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;
import org.beldazo.cuery.filter.AbstractPseudoFilter;
import org.beldazo.cuery.filter.AcceptFilter;
import org.beldazo.cuery.filter.AttributeFilter;
import org.beldazo.cuery.filter.ChildFilter;
import org.beldazo.cuery.filter.ClassFilter;
import org.beldazo.cuery.filter.DescendantFilter;
import org.beldazo.cuery.filter.DirectAdjacentFilter;
import org.beldazo.cuery.filter.ElementFilter;
import org.beldazo.cuery.filter.EmptyFilter;
import org.beldazo.cuery.filter.Filter;
import org.beldazo.cuery.filter.FirstChildFilter;
import org.beldazo.cuery.filter.FirstTypedFilter;
import org.beldazo.cuery.filter.HyphenTokensFilter;
import org.beldazo.cuery.filter.IDFilter;
import org.beldazo.cuery.filter.LastChildFilter;
import org.beldazo.cuery.filter.LastTypedFilter;
import org.beldazo.cuery.filter.MultipleFilter;
import org.beldazo.cuery.filter.OnlyChildFilter;
import org.beldazo.cuery.filter.OnlyTypedFilter;
import org.beldazo.cuery.filter.PseudoElementFilter;
import org.beldazo.cuery.filter.PseudoFilter;
import org.beldazo.cuery.filter.RootFilter;
import org.beldazo.cuery.filter.TokensFilter;
import org.beldazo.cuery.property.AbstractProperty;
import org.beldazo.cuery.property.InheritableProperty;
import org.beldazo.cuery.property.Property;
import org.beldazo.cuery.property.PropertyDefinition;
import org.beldazo.cuery.property.PropertyRegistry;
import org.beldazo.cuery.value.CSSValue;
import org.beldazo.cuery.value.EMLength;
import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.CombinatorCondition;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.DescendantSelector;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LangCondition;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SiblingSelector;
import org.w3c.dom.Element;

public final class CSSUtil {
	/**
	 * Bit flags for isPseudoElement; combine them with | to test both levels, so LEVEL2 | LEVEL3
	 * is 6.
	 */
	public static final int LEVEL2 = 2;
	public static final int LEVEL3 = 4;
	private static final String SEPARATOR =
			System.getProperty("line.separator");
	private static final String DEFAULT_ENCODING =
			System.getProperty("file.encoding");
	private static final int ENCODING_BUFFER_SIZE = 100;
	private static final Pattern ENCODING_PATTERN =
			Pattern.compile("^@charset\\s[\"\']([^\\s]+)[\"\']"); //$NON-NLS-1$
	/**
	 * Maps a pseudo-class name to a shared filter; filled only by the static block and consulted
	 * by createPseudoFilter before the name lists.
	 */
	private static final Map PSEUDO = new HashMap();
	private static final String[] PSEUDO_ELEMENTS_CSS2
			= new String[] {
					"after",
					"before",
					"first-letter",
					"first-line"
				};
	private static final String[] PSEUDO_ELEMENTS_CSS3
			= new String[] {
					"alternate",
					"choices",
					"line-marker",
					"marker",
					"outside",
					"repeat-index",
					"repeat-item",
					"selection",
					"value"
				};
	private static final String[] PSEUDO_CLASSES_CSS2
			= new String[] {
					"link",
					"visited",
					"active",
					"hover",
					"focus"
				};
	private static final String[] PSEUDO_CLASSES_CSS3
			= new String[] {
					"enabled",
					"default",
					"disabled",
					"checked",
					"in-range",
					"indeterminate",
					"invalid",
					"optional",
					"out-of-range",
					"read-only",
					"read-write",
					"required",
					"target",
					"valid"
				};
	
	static {
		addFilter(FirstChildFilter.SINGLETON);
		addFilter(FirstTypedFilter.SINGLETON);
		addFilter(LastChildFilter.SINGLETON);
		addFilter(LastTypedFilter.SINGLETON);
		addFilter(OnlyChildFilter.SINGLETON);
		addFilter(OnlyTypedFilter.SINGLETON);
		addFilter(EmptyFilter.SINGLETON);
		addFilter(RootFilter.SINGLETON);
	}
	
	private CSSUtil() {
	}
	
	/**
	 * The file: prefix is stripped before the URL attempt, so file:/tmp/a.css becomes /tmp/a.css,
	 * which has no protocol, throws MalformedURLException and is opened as a local file; names
	 * such as http: ones open as URLs.
	 */
	public static InputSource getSource(String path) throws IOException {
		if(path == null || path.length() == 0) {
			throw new IOException("This input uri is null."); //$NON-NLS-1$
		}
		if(path.startsWith("file:")) { //$NON-NLS-1$
			path = path.substring(5);
		}
		InputStream stream = null;
		// An IOException from opening the URL or reading its charset prefix is replaced by one
		// naming the path; a FileInputStream failure inside the first catch is not caught by the
		// second and propagates as thrown.
		try {
			URL url = new URL(path);
			stream = url.openStream();
			return getSource(stream, path);
		} catch(MalformedURLException e) {
			stream = new FileInputStream(path);
		} catch(IOException e) {
			throw new IOException(new StringBuffer(
					"This input uri can't open stream. '") //$NON-NLS-1$
					.append(path).append("'").toString()); //$NON-NLS-1$
		}
		return getSource(stream, path);
	}
	
	public static InputSource getSource(File input) throws IOException {
		if(input == null) {
			throw new IOException("This input is null file."); //$NON-NLS-1$
		}
		String uri = input.getPath();
		if(uri.startsWith("file:")) { //$NON-NLS-1$
			uri = uri.substring(5);
		}
		InputStream stream = new FileInputStream(input);
		return getSource(stream, uri);
	}
	
	public static InputSource getSource(InputStream stream)
			throws IOException {
		return getSource(stream, null);
	}
	
	/**
	 * A stream that is already a PushbackInputStream is used as is, so its own pushback buffer
	 * must hold up to 100 bytes or unread throws IOException.
	 */
	public static InputSource getSource(InputStream stream, String uri)
			throws IOException {
		if(stream == null) {
			throw new IOException("This input is null input stream."); //$NON-NLS-1$
		}
		PushbackInputStream pstream = null;
		if(stream instanceof PushbackInputStream) {
			pstream = (PushbackInputStream)stream;
		} else {
			pstream = new PushbackInputStream(
					stream, ENCODING_BUFFER_SIZE);
		}
		byte[] buffer = new byte[ENCODING_BUFFER_SIZE];
		// A single read may return fewer than 100 bytes; only what it returns is checked, then
		// pushed back so the reader sees the stream from its first byte.
		int length = pstream.read(buffer, 0, buffer.length);
		// an empty stream yields -1
		if(length < 0) {
			length = 0;
		}
		pstream.unread(buffer, 0, length);
		InputSource source = new InputSource();
		// The prefix is decoded as ASCII only to find the rule; lookingAt anchors at the start, so
		// any byte before @charset, such as a byte-order mark, sends the stream to the default
		// encoding.
		Matcher matcher = ENCODING_PATTERN.matcher(
				new String(buffer, 0, length, "ASCII")); //$NON-NLS-1$
		Reader reader = null;
		// An unsupported charset name makes the InputStreamReader constructor throw
		// UnsupportedEncodingException, which is an IOException.
		if(matcher.lookingAt()) {
			reader = new InputStreamReader(
					pstream, matcher.group(1));
			source.setEncoding(matcher.group(1));
		} else {
			reader = new InputStreamReader(
					pstream, DEFAULT_ENCODING);
			source.setEncoding(DEFAULT_ENCODING);
		}
		source.setCharacterStream(new BufferedReader(reader));
		source.setURI(uri);
		return source;
	}
	
	/**
	 * Objects that already implement Filter pass through unchanged; others are switched on their
	 * SAC condition type, and a null condition fails with NullPointerException.
	 */
	public static Filter convert(Condition condition) {
		if(condition instanceof Filter) {
			return (Filter)condition;
		}
		Filter filter = null;
		switch(condition.getConditionType()) {
			// Both sides convert recursively, so a chain such as .x.y becomes MultipleFilters
			// nested as deeply as the parser nested the conditions.
			case Condition.SAC_AND_CONDITION:
				CombinatorCondition combo = (CombinatorCondition)condition;
				filter = new MultipleFilter(convert(combo.getFirstCondition()),
						convert(combo.getSecondCondition()));
				break;
			case Condition.SAC_ATTRIBUTE_CONDITION:
				AttributeCondition attr = (AttributeCondition)condition;
				filter = new AttributeFilter(attr.getLocalName(), attr.getValue());
				break;
			case Condition.SAC_ID_CONDITION:
				AttributeCondition id = (AttributeCondition)condition;
				filter = new IDFilter(id.getValue());
				break;
			// Language conditions test the xml:lang attribute with the same hyphen matching used
			// for |= attribute conditions.
			case Condition.SAC_LANG_CONDITION:
				LangCondition lang = (LangCondition)condition;
				filter = new HyphenTokensFilter("xml:lang", lang.getLang()); //$NON-NLS-1$
				break;
			case Condition.SAC_ONE_OF_ATTRIBUTE_CONDITION:
				AttributeCondition one = (AttributeCondition)condition;
				filter = new TokensFilter(one.getLocalName(), one.getValue());
				break;
			case Condition.SAC_BEGIN_HYPHEN_ATTRIBUTE_CONDITION:
				AttributeCondition hyphen = (AttributeCondition)condition;
				filter = new HyphenTokensFilter(hyphen.getLocalName(), hyphen.getValue());
				break;
			case Condition.SAC_CLASS_CONDITION:
				AttributeCondition clazz = (AttributeCondition)condition;
				filter = new ClassFilter(clazz.getValue());
				break;
			// May throw CSSException for a name that createPseudoFilter does not know.
			case Condition.SAC_PSEUDO_CLASS_CONDITION:
				AttributeCondition pseudo = (AttributeCondition)condition;
				filter = createPseudoFilter(pseudo.getValue());
				break;
			default:
				filter = AcceptFilter.SINGLETON;
				break;
		}
		return filter;
	}
	
	/**
	 * As with conditions, a Filter passes through and a null selector fails with
	 * NullPointerException; conditional selectors combine their converted simple selector and
	 * condition.
	 */
	public static Filter convert(Selector selector) {
		if(selector instanceof Filter) {
			return (Filter)selector;
		}
		Filter filter = null;
		switch(selector.getSelectorType()) {
			case Selector.SAC_CONDITIONAL_SELECTOR:
				ConditionalSelector conditional = (ConditionalSelector)selector;
				filter = new MultipleFilter(convert(conditional.getSimpleSelector()),
						convert(conditional.getCondition()));
				break;
			// Descendant and child selectors both cast to DescendantSelector and hand the raw SAC
			// ancestor and simple selectors to their filters, not converted here.
			case Selector.SAC_DESCENDANT_SELECTOR:
				DescendantSelector descendant = (DescendantSelector)selector;
				filter = new DescendantFilter(descendant.getAncestorSelector(),
						descendant.getSimpleSelector());
				break;
			case Selector.SAC_CHILD_SELECTOR:
				DescendantSelector child = (DescendantSelector)selector;
				filter = new ChildFilter(child.getAncestorSelector(),
						child.getSimpleSelector());
				break;
			case Selector.SAC_DIRECT_ADJACENT_SELECTOR:
				SiblingSelector sibling = (SiblingSelector)selector;
				filter = new DirectAdjacentFilter(sibling.getNodeType(),
						sibling.getSelector(), sibling.getSiblingSelector());
				break;
			case Selector.SAC_ELEMENT_NODE_SELECTOR:
				ElementSelector element = (ElementSelector)selector;
				filter = new ElementFilter(null, element.getNamespaceURI(),
						element.getLocalName());
				break;
			// Types without a case, such as any-node or root selectors, fall back to
			// AcceptFilter.SINGLETON.
			default:
				filter = AcceptFilter.SINGLETON;
				break;
		}
		return filter;
	}
	
	/**
	 * Only em units are translated: 1.5em becomes an EMLength of 1.5 carrying the converted
	 * previous unit. Null gives null, existing CSSValue objects pass through, and every other unit
	 * type returns null.
	 */
	public static CSSValue convert(LexicalUnit unit) {
		if(unit == null) {
			return null;
		}
		if(unit instanceof CSSValue) {
			return (CSSValue)unit;
		}
		CSSValue value = null;
		switch(unit.getLexicalUnitType()) {
			case LexicalUnit.SAC_EM:
				value = new EMLength(unit.getFloatValue(),
						convert(unit.getPreviousLexicalUnit()));
				break;
			default:
				break;
		}
		return value;
	}
	
	/**
	 * Registered singletons win first; otherwise the name is searched in CSS2 pseudo-classes, CSS2
	 * pseudo-elements, CSS3 pseudo-classes, then CSS3 pseudo-elements, building a fresh filter per
	 * call. hover gives a PseudoFilter, before a PseudoElementFilter, and an unlisted name throws
	 * CSSException with the localized parser.invalidPseudo message.
	 */
	public static Filter createPseudoFilter(final String value)
			throws CSSException {
		Filter filter = (Filter)PSEUDO.get(value);
		if(filter != null) {
			return filter;
		}
		if(ArrayUtils.indexOf(PSEUDO_CLASSES_CSS2, value) != -1) {
			filter = new PseudoFilter(value);
		} else if(ArrayUtils.indexOf(PSEUDO_ELEMENTS_CSS2, value) != -1) {
			filter = new PseudoElementFilter(value);
		} else if(ArrayUtils.indexOf(PSEUDO_CLASSES_CSS3, value) != -1) {
			filter = new PseudoFilter(value);
		} else if(ArrayUtils.indexOf(PSEUDO_ELEMENTS_CSS3, value) != -1) {
			filter = new PseudoElementFilter(value);
		} else {
			throw new CSSException(I18nUtil.getText("parser.invalidPseudo", //$NON-NLS-1$
					value));
		}
		return filter;
	}
	
	/**
	 * A later filter reporting the same value replaces an earlier one.
	 */
	private static void addFilter(AbstractPseudoFilter filter) {
		PSEUDO.put(filter.getValue(), filter);
	}

	/**
	 * Drops the fraction for whole numbers: 3.0f gives 3 and 2.5f gives 2.5. The int cast
	 * saturates, so 1e10f compares unequal and prints as 1.0E10; NaN also goes to Float.toString.
	 */
	public static String displayFloat(final float value) {
		int intValue = (int)value;
		if(value == intValue) {
			return Integer.toString(intValue, 10);
		}
		return Float.toString(value);
	}
	
	/**
	 * With both flags set both lists are searched, with one flag only its list, and with neither
	 * the result is false: marker is true for LEVEL3 or LEVEL2 | LEVEL3 but false for LEVEL2
	 * alone.
	 */
	public static boolean isPseudoElement(String name, int level) {
		if((level & LEVEL2) == LEVEL2 && (level & LEVEL3) == LEVEL3) {
			int index = ArrayUtils.indexOf(PSEUDO_ELEMENTS_CSS3, name);
			if(index != -1) {
				return true;
			}
			index = ArrayUtils.indexOf(PSEUDO_ELEMENTS_CSS2, name);
			if(index != -1) {
				return true;
			}
		} else if((level & LEVEL2) == LEVEL2) {
			int index = ArrayUtils.indexOf(PSEUDO_ELEMENTS_CSS2, name);
			if(index != -1) {
				return true;
			}
		} else if((level & LEVEL3) == LEVEL3) {
			int index = ArrayUtils.indexOf(PSEUDO_ELEMENTS_CSS3, name);
			if(index != -1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a two-line message with URI, line, column and parser message, plus a Caused by line
	 * when the exception wraps another; a missing URI prints as null.
	 */
	public static String getErrorMessage(final CSSParseException exception) {
		StringBuffer buffer = new StringBuffer("CSS parsing error is occured in '") //$NON-NLS-1$
				.append(exception.getURI()).append("' at line ") //$NON-NLS-1$
				.append(exception.getLineNumber()).append(", column ") //$NON-NLS-1$
				.append(exception.getColumnNumber()).append(".") //$NON-NLS-1$
				.append(SEPARATOR).append("Message : ") //$NON-NLS-1$
				.append(exception.getMessage());
		if(exception.getException() != null) {
			buffer.append(SEPARATOR)
					.append("Caused by : ") //$NON-NLS-1$
					.append(exception.getException().getMessage());
		}
		return buffer.toString();
	}
	
	/**
	 * Returns the property cached in user data under Property.KEY, else builds one inheriting from
	 * the parent's property, recursing until an element with a cached property or no parent
	 * element. Each property built on the way is cached on its element, but the top element gets
	 * no entry and resolves to the shared root every time.
	 */
	public static Property getProperty(Element element) {
		if(element == null) {
			return RootProperty.SINGLETON;
		}
		Property property = (Property)element.getUserData(Property.KEY);
		if(property != null) {
			return property;
		}
		Element parent = DOMUtil.getParentElement(element);
		if(parent == null) {
			return RootProperty.SINGLETON;
		}
		property = new InheritableProperty(getProperty(parent));
		element.setUserData(Property.KEY, property, null);
		return property;
	}
	
	/**
	 * Answers for elements with no parent element by computing each property's initial value
	 * afresh, passing this object as both the current and the parent property; no value is ever
	 * important.
	 */
	private static final class RootProperty extends AbstractProperty {
		RootProperty() {
			super();
		}

		/**
		 * The pseudoType argument is ignored, and because current is this, a definition that reads
		 * another property, as line-height normal reads font-size, gets the root's initial
		 * font-size.
		 */
		public CSSValue getValue(String name, int pseudoType) {
			PropertyDefinition definition = PropertyRegistry.getDefinition(name);
			return definition.getComputedValue(
					definition.getInitialValue(), this, this);
		}

		public boolean isImportant(String name) {
			return false;
		}
		
		private static final RootProperty SINGLETON = new RootProperty();
	}
}
