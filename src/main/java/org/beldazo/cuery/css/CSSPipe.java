/*
 * A middle stage in a chain: it receives events like a consumer and passes them to its own
 * consumer.
 */
package org.beldazo.cuery.css;

public interface CSSPipe extends CSSConsumer, CSSProducer {

}
