package org.beldazo.cuery.value;

/**
 * An identifier, as "normal" or "top".
 */
public class Identifier extends AbstractCSSValue {

	private final String name;

	public Identifier(String name, CSSValue previous) {
		super(previous, SAC_IDENT, CSS_IDENT);
		// The name is kept as given, case included; getCssText and getStringValue both return it.
		this.name = name;
	}

	// Lexical Unit
	public String getStringValue() {
		return name;
	}

	// CSS Value
	public String getCssText() {
		return name;
	}

}
