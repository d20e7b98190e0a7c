/*
 * A Node2 that also exposes an attached Payload.
 */
package app.forms.core.engine.render.impl.dom;

public interface Element2 extends Node2 {
    public Payload getPayload();
}
