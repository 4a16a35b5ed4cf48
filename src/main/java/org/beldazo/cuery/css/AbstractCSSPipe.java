/*
 * Forwards every parse event it receives, unchanged, to the consumer given through setConsumer.
 * This lets stages be chained: a parser feeds the first pipe, and each pipe passes events on to
 * the next. A subclass overrides only the events it rewrites or handles itself. Each method checks
 * the consumer for null first, so events sent before any consumer is set are discarded instead of
 * failing.
 */
package org.beldazo.cuery.css;

import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.SelectorList;

public abstract class AbstractCSSPipe implements CSSPipe {

	/**
	 * Protected so that subclasses can forward events themselves or hand this consumer on to a
	 * pipe they create. ImportablePipe does this for imported sheets.
	 */
	protected CSSConsumer consumer;

	public void startDocument(InputSource source) throws CSSException {
		if (consumer != null)
			consumer.startDocument(source);
	}

	public void endDocument(InputSource source) throws CSSException {
		if (consumer != null)
			consumer.endDocument(source);
	}

	public void comment(String data) throws CSSException {
		if (consumer != null)
			consumer.comment(data);
	}

	public void ignorableAtRule(String data) throws CSSException {
		if (consumer != null)
			consumer.ignorableAtRule(data);
	}

	public void namespaceDeclaration(String prefix, String namespaceURI)
			throws CSSException {
		if (consumer != null)
			consumer.namespaceDeclaration(prefix, namespaceURI);
	}

	/**
	 * Forwarded as a plain event here. A subclass can act on the import instead of passing it on.
	 */
	public void importStyle(String uri, SACMediaList medias,
			String defaultNamespaceURI) throws CSSException {
		if (consumer != null)
			consumer.importStyle(uri, medias, defaultNamespaceURI);
	}

	public void startMedia(SACMediaList medias) throws CSSException {
		if (consumer != null)
			consumer.startMedia(medias);
	}

	public void endMedia(SACMediaList medias) throws CSSException {
		if (consumer != null)
			consumer.endMedia(medias);
	}

	public void startPage(String name, String pseudoPage) throws CSSException {
		if (consumer != null)
			consumer.startPage(name, pseudoPage);
	}

	public void endPage(String name, String pseudoPage) throws CSSException {
		if (consumer != null)
			consumer.endPage(name, pseudoPage);
	}

	public void startFontFace() throws CSSException {
		if (consumer != null)
			consumer.startFontFace();
	}

	public void endFontFace() throws CSSException {
		if (consumer != null)
			consumer.endFontFace();
	}

	public void startSelector(SelectorList selectors) throws CSSException {
		if (consumer != null)
			consumer.startSelector(selectors);
	}

	public void endSelector(SelectorList selectors) throws CSSException {
		if (consumer != null)
			consumer.endSelector(selectors);
	}

	public void property(String name, LexicalUnit value, boolean important)
			throws CSSException {
		if (consumer != null)
			consumer.property(name, value, important);
	}

	/**
	 * Errors travel down the same chain as other events, so the last consumer decides what to do
	 * with them. With no consumer set, the error is dropped silently.
	 */
	public void error(CSSParseException exception) throws CSSException {
		if (consumer != null)
			consumer.error(exception);
	}

	public void fatalError(CSSParseException exception) throws CSSException {
		if (consumer != null)
			consumer.fatalError(exception);
	}

	public void warning(CSSParseException exception) throws CSSException {
		if (consumer != null)
			consumer.warning(exception);
	}

	/**
	 * May be called again to redirect later events, or called with null to discard them. Events
	 * already forwarded are not affected.
	 */
	public void setConsumer(CSSConsumer consumer) {
		this.consumer = consumer;
	}

}
