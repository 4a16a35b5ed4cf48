/*
 * Gives each SAC document and error callback declared here an empty body. A subclass overrides
 * only the events it cares about, and all other events are dropped without effect.
 */
package org.beldazo.cuery.css;

import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.SelectorList;

public abstract class AbstractCSSConsumer implements CSSConsumer {

	public void startDocument(InputSource source) throws CSSException {
	}

	public void endDocument(InputSource source) throws CSSException {
	}

	public void comment(String data) throws CSSException {
	}

	public void ignorableAtRule(String data) throws CSSException {
	}

	public void namespaceDeclaration(String prefix, String namespaceURI)
			throws CSSException {
	}

	public void importStyle(String uri, SACMediaList medias,
			String defaultNamespaceURI) throws CSSException {
	}

	public void startMedia(SACMediaList medias) throws CSSException {
	}

	public void endMedia(SACMediaList medias) throws CSSException {
	}

	public void startPage(String name, String pseudoPage) throws CSSException {
	}

	public void endPage(String name, String pseudoPage) throws CSSException {
	}

	public void startFontFace() throws CSSException {
	}

	public void endFontFace() throws CSSException {
	}

	public void startSelector(SelectorList selectors) throws CSSException {
	}

	public void endSelector(SelectorList selectors) throws CSSException {
	}

	/**
	 * The declaration value arrives as a chain of LexicalUnit objects together with the !important
	 * flag. Nothing is kept unless a subclass overrides this method.
	 */
	public void property(String name, LexicalUnit value, boolean important)
			throws CSSException {
	}

	/**
	 * Parse errors, fatal errors and warnings are dropped here as well, and no exception is
	 * raised. A subclass that must stop on bad input has to override these methods.
	 */
	public void error(CSSParseException exception) throws CSSException {
	}

	public void fatalError(CSSParseException exception) throws CSSException {
	}

	public void warning(CSSParseException exception) throws CSSException {
	}
	
}
