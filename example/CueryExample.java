/*
 * Reads an XML file named on the command line, takes its first child as a style sheet processing
 * instruction, and parses the linked sheet with CueryParser. Parser events pass through an
 * ImportablePipe to an instance of this class, which prints each selector with the elements it
 * picks, then each declaration and error. The DOM document given to the constructor is shared by
 * every selection. Finally it prints the font-size and line-height that CSSUtil works out for the
 * second "item" element.
 */
import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.beldazo.cuery.css.AbstractCSSConsumer;
import org.beldazo.cuery.css.ImportablePipe;
import org.beldazo.cuery.dom.stylesheets.StyleSheetImpl;
import org.beldazo.cuery.filter.AbstractProcessingFilter;
import org.beldazo.cuery.filter.Filter;
import org.beldazo.cuery.filter.ProcessingFilter;
import org.beldazo.cuery.parser.CueryParser;
import org.beldazo.cuery.property.Property;
import org.beldazo.cuery.util.CSSUtil;
import org.beldazo.cuery.util.DOMUtil;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.SelectorList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

/**
 * Prints each rule of the style sheet that an XML document links, with the elements that its
 * selectors pick. Run: java -cp CLASSPATH example/CueryExample.java example/document.xml
 */
public class CueryExample extends AbstractCSSConsumer {

	private Document document;

	public CueryExample(Document document) {
		this.document = document;
	}

	public static void main(String[] args) throws Exception {
		File file = new File(args[0]);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(file);
		StyleSheetImpl sheet = new StyleSheetImpl(
				(ProcessingInstruction)document.getFirstChild());
		// The href is resolved against the XML file's directory; for a bare file name
		// getParentFile is null and the href is used as it stands.
		String path = new File(file.getParentFile(), sheet.getHref()).getPath();
		System.out.println("sheet " + path + " for " + sheet.getMedia().getMediaText());
		ImportablePipe pipe = new ImportablePipe(path);
		pipe.setConsumer(new CueryExample(document));
		CueryParser parser = new CueryParser();
		// The pipe is both the document handler and the error handler, so it gets both the rule
		// events and the parse errors.
		parser.setDocumentHandler(pipe);
		parser.setErrorHandler(pipe);
		parser.parseStyleSheet(path);
		// Index 1 is the second element named "item" in any namespace, in document order.
		Element item = (Element)document.getElementsByTagNameNS("*", "item").item(1);
		Property property = CSSUtil.getProperty(item);
		System.out.println("second item: font-size " + property.getValue("font-size")
				+ ", line-height " + property.getValue("line-height"));
	}

	// A filter accepts elements; a combinator reaches them from those its left side picks.
	private Set select(Filter filter) {
		// A LinkedHashSet keeps the order in which elements are first added and drops an element
		// that two left-hand elements both reach.
		Set selected = new LinkedHashSet();
		if(filter instanceof ProcessingFilter) {
			// For a combinator the left side is selected first by recursion, so in "a > b > c" the
			// leftmost part is resolved first and each combinator works outward from its result.
			Filter left = CSSUtil.convert(((AbstractProcessingFilter)filter).getSelector());
			for(Iterator it = select(left).iterator(); it.hasNext();) {
				((ProcessingFilter)filter).process(selected, (Element)it.next());
			}
			return selected;
		}
		// Every element of the document, in document order, is tested against a non-combinator
		// filter.
		NodeList elements = document.getElementsByTagNameNS("*", "*");
		for(int i = 0; i < elements.getLength(); i++) {
			if(filter.accept((Element)elements.item(i))) {
				selected.add(elements.item(i));
			}
		}
		return selected;
	}

	public void startSelector(SelectorList selectors) {
		for(int i = 0; i < selectors.getLength(); i++) {
			Filter filter = CSSUtil.convert(selectors.item(i));
			StringBuffer line = new StringBuffer(filter.toString()).append(" (")
					.append(filter.getSpecificity()).append("):");
			for(Iterator it = select(filter).iterator(); it.hasNext();) {
				Element element = (Element)it.next();
				// Each picked element is printed as its local name with the position DOMUtil gives
				// it in brackets.
				line.append(' ').append(element.getLocalName()).append('[')
						.append(DOMUtil.getPosition(element)).append(']');
			}
			System.out.println(line);
		}
	}

	public void property(String name, LexicalUnit value, boolean important) {
		// The tab sets declarations under the selector line that precedes them.
		System.out.println("\t" + name + ": " + value + (important ? " !important" : ""));
	}

	public void error(CSSParseException exception) {
		System.out.println(CSSUtil.getErrorMessage(exception));
	}
}
