package org.beldazo.cuery;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Shared by the tests: a namespace-aware DOM of an XML text.
 */
public final class TestUtil {

	private TestUtil() {
	}

	public static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without this, elements get a null local name and namespace, and typed positions compare
		// those.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(
				new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}
}
