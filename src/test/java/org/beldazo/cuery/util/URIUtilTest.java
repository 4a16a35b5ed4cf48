/*
 * Tests URIUtil.getNormalizedURI, which resolves a reference against the folder of a base path or
 * URL. ".." steps are collapsed and spaces stay literal. An absolute URL is returned as given, and
 * an unparsable reference gives null.
 */
package org.beldazo.cuery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class URIUtilTest {

	@Test
	public void resolvesAgainstPathOrURL() {
		assertEquals("css/parts/a.css", URIUtil.getNormalizedURI("css/main.css", "parts/a.css"));
		assertEquals("b.css", URIUtil.getNormalizedURI("css/main.css", "../b.css"));
		assertEquals("/tmp/my dir/a b.css", URIUtil.getNormalizedURI("/tmp/my dir/main.css", "a b.css"));
		assertEquals("http://host/b.css",
				URIUtil.getNormalizedURI("http://host/css/main.css", "../a/../b.css"));
		assertEquals("http://other/x.css", URIUtil.getNormalizedURI("css/main.css", "http://other/x.css"));
		assertNull(URIUtil.getNormalizedURI("http://host/css/main.css", "::"));
	}
}
