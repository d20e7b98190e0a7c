/*
 * Clears the render context with the colour handed to drawWith, rather than drawing any shape.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.RenderContext;

public class SimpleRenderTask extends DrawEffect {
    @Override
    protected final void drawWith(RenderContext renderContext, Color2 paint) {
        renderContext.clear(paint);
    }
}
