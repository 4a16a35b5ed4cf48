/*
 * Keeps one shared table from property name to its PropertyDefinition, filled once when the class
 * loads, along with the single font configuration. The static block registers each definition with
 * its initial value. The shorthands background-position, background and font get null there.
 * Callers only read, through getDefinition and getFontConfiguration.
 */
package org.beldazo.cuery.property;

import java.util.HashMap;
import java.util.Map;

import org.beldazo.cuery.property.config.DefaultFontConfiguration;
import org.beldazo.cuery.property.config.FontConfiguration;
import org.beldazo.cuery.property.css2.BackgroundDefinition;
import org.beldazo.cuery.property.css2.BackgroundPositionDefinition;
import org.beldazo.cuery.property.css2.BackgroundVerticalPositionDefinition;
import org.beldazo.cuery.property.css2.FontDefinition;
import org.beldazo.cuery.property.css2.LineHeightDefinition;
import org.beldazo.cuery.value.CSSPercentage;
import org.beldazo.cuery.value.CSSValue;
import org.beldazo.cuery.value.Identifier;
import org.beldazo.cuery.value.PixelLength;

/**
 * The property definitions by name, and the font configuration.
 */
public final class PropertyRegistry {

	/**
	 * Declared before the static block because static initializers run in textual order, and the
	 * font-size entry reads the medium font size from this field.
	 */
	private static final FontConfiguration FONT_CONFIGURATION =
			new DefaultFontConfiguration();
	private static final Map DEFINITIONS = new HashMap();

	static {
		register("font-size", new PropertyDefinition(),
				new PixelLength(FONT_CONFIGURATION.getMediumFontSize()));
		register("line-height", new LineHeightDefinition(),
				new Identifier("normal", null));
		register("background-horizontal-position", new PropertyDefinition(),
				new CSSPercentage(0, null));
		register("background-vertical-position",
				new BackgroundVerticalPositionDefinition(),
				new CSSPercentage(0, null));
		register("background-position", new BackgroundPositionDefinition(),
				null);
		register("background", new BackgroundDefinition(), null);
		register("font", new FontDefinition(), null);
	}

	/**
	 * No instantiation
	 */
	private PropertyRegistry() {
	}

	private static void register(String name, PropertyDefinition definition,
			CSSValue initialValue) {
		definition.setInitialValue(initialValue);
		DEFINITIONS.put(name, definition);
	}

	/**
	 * Returns null for a name that was never registered, since the map has no entry for it.
	 */
	public static PropertyDefinition getDefinition(String name) {
		return (PropertyDefinition) DEFINITIONS.get(name);
	}

	public static FontConfiguration getFontConfiguration() {
		return FONT_CONFIGURATION;
	}

}
