/*
 * Tests shorthand validate methods, which take a map from longhand name to value. They return the
 * same map when the combination is accepted, null when rejected, or a map with the missing
 * vertical position filled in. map leaves an entry out when its value is null.
 */
package org.beldazo.cuery.property.css2;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.beldazo.cuery.value.CSSValue;
import org.beldazo.cuery.value.Identifier;
import org.beldazo.cuery.value.PixelLength;
import org.junit.Test;

public class ShorthandTest {

	private static final CSSValue LEFT = new Identifier("left", null);
	private static final CSSValue TOP = new Identifier("top", null);
	private static final CSSValue TEN = new PixelLength(10);

	private static Map map(CSSValue h, CSSValue v) {
		Map values = new HashMap();
		if (h != null)
			values.put("background-horizontal-position", h);
		if (v != null)
			values.put("background-vertical-position", v);
		return values;
	}

	@Test
	public void validates() {
		BackgroundDefinition bg = new BackgroundDefinition();
		BackgroundPositionDefinition pos = new BackgroundPositionDefinition();
		// Keyword pair, two lengths, and a vertical keyword alone; the background shorthand must
		// return each map unchanged.
		Map[] valid = { map(LEFT, TOP), map(TEN, TEN), map(null, TOP) };
		for (int i = 0; i < 3; i++)
			assertSame(valid[i], bg.validate(valid[i]));
		assertSame(valid[0], pos.validate(valid[0]));
		assertSame(valid[1], pos.validate(valid[1]));
		// A horizontal keyword with a vertical length is rejected by background, and
		// background-position rejects a length followed by a vertical keyword.
		assertNull(bg.validate(map(LEFT, TEN)));
		assertNull(pos.validate(map(TEN, TOP)));
		assertEquals(map(LEFT, TEN), new FontDefinition().validate(map(LEFT, TEN)));
		// With only a horizontal value given, both definitions add background-vertical-position as
		// 50%.
		assertEquals("50%", bg.validate(map(TEN, null)).get("background-vertical-position").toString());
		assertEquals("50%", pos.validate(map(LEFT, null)).get("background-vertical-position").toString());
	}
}
