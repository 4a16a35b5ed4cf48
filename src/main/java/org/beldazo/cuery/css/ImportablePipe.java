/*
 * Handles @import by parsing the imported sheet at once and feeding its events to the same
 * consumer, so its rules show up where the import rule stood. The import event itself is not
 * forwarded. An import of a sheet already being parsed further up the import chain is skipped,
 * which stops import cycles.
 */
package org.beldazo.cuery.css;

import java.io.IOException;

import org.beldazo.cuery.parser.CueryParser;
import org.beldazo.cuery.util.URIUtil;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.Parser;
import org.w3c.css.sac.SACMediaList;

public class ImportablePipe extends AbstractCSSPipe {
	
	/**
	 * URI of the sheet this pipe is parsing. Relative imports are resolved against it, and the
	 * cycle check compares against it.
	 */
	private String base;

	// The pipe of the sheet that imports this one: a sheet already in that chain isn't parsed again.
	private ImportablePipe parent;

	public ImportablePipe(String base) {
		this.base = base;
	}
	
	public void importStyle(String uri, SACMediaList medias, String defaultNamespaceURI)
			throws CSSException {
		String imported = URIUtil.getNormalizedURI(base, uri);
		if (imported == null || imported.length() == 0)
			throw new CSSException("This uri is invalid.");
		// Example: a.css imports b.css, which imports a.css. The pipe for b has a as its parent,
		// the walk up finds a, and the import is skipped.
		for (ImportablePipe importing = this; importing != null; importing = importing.parent)
			if (imported.equals(importing.base))
				return;
		try {
			ImportablePipe pipe = new ImportablePipe(imported);
			pipe.parent = this;
			pipe.setConsumer(consumer);
			Parser parser = new CueryParser();
			parser.setDocumentHandler(pipe);
			parser.setErrorHandler(pipe);
			parser.parseStyleSheet(imported);
		} catch (IOException e) {
			throw new CSSException(e.getMessage());
		}
	}
	
}
