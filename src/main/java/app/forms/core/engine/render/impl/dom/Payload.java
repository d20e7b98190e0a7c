/*
 * Memberless marker type for the data an Element2 exposes.
 */
package app.forms.core.engine.render.impl.dom;

public interface Payload {
}
