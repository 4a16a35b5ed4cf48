/*
 * A source of parse events that is told which consumer should receive them.
 */
package org.beldazo.cuery.css;

public interface CSSProducer {

	public void setConsumer(CSSConsumer consumer);

}
