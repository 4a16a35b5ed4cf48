package org.beldazo.cuery.value;

/**
 * A length in picas, "6pc".
 */
public class PicaLength extends CSSLength {

	public PicaLength(float value) {
		// Always first in its chain, since no previous value is accepted.
		super(value, null, SAC_PICA, CSS_PC, "pc");
	}

}
