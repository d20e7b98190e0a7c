/*
 * Contract for anything that draws itself into a DocumentRenderer.
 */
package com.privetor.render.core.internal.drawing.renderers;

public interface Renderer {
    void renderInto(DocumentRenderer document);
}
