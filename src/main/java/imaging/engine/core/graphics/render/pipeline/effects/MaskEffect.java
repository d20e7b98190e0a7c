/*
 * Builds a GlyphPath from the mask with ContentStreamBuilder, then fills it with the paint
 * supplied by the AbstractRenderTask base.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.Path2;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.engine.graphics.base.convert.ContentStreamBuilder;
import app.forms.system.graphics.core.drawing2d.GlyphPath;

public class MaskEffect extends AbstractRenderTask {
    private Path2 mask;
    
    public void setMask(Path2 stream) {
        mask = stream;
    }
    
    public Path2 getMask() {
        return mask;
    }
    
    @Override
    protected final void paintInto(RenderContext ctx, TransformablePaint xform) {
        // The built path lives only for this call. It is disposed in the finally block even if
        // fillPath throws, and dispose is skipped when buildPage returns null.
        GlyphPath op = ContentStreamBuilder.buildPage(mask);
        try {
            ctx.fillPath(xform, op);
        } finally {
            if (op != null) op.dispose();
        }
    }
}
