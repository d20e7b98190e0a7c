package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.Path2;
import app.forms.engine.graphics.base.convert.ContentStreamBuilder;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.system.graphics.core.drawing2d.GlyphPath;

/**
 * Paints a path with the stroke built from the pen.
 */
public class ReferenceValue extends ContainerValue {
    /**
     * Not set by default; paintWith passes it to buildPage even when null.
     */
    private Path2 path;

    /**
     * Stores the path value.
     *
     * @param value path to paint
     */
    public void setPath(Path2 value) {
        path = value;
    }

    /**
     * Returns the previously assigned path.
     *
     * @return associated path or {@code null}
     */
    public Path2 getPath() {
        return path;
    }

    @Override
    protected final void paintWith(RenderContext context, DashedStroke stroke) {
        // The built path is owned here and disposed after drawing, even if drawing throws.
        GlyphPath glyphPath = ContentStreamBuilder.buildPage(this.path);
        try {
            context.drawPath(stroke, glyphPath);
        } finally {
            // Guard against buildPage returning null so the finally block cannot throw over the
            // original failure.
            if (glyphPath != null) {
                glyphPath.dispose();
            }
        }
    }
}
