package app.forms.graphics.core.impl.stroke;

import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.engine.imaging.impl.core.path.PathData;
import app.forms.render.vector.geom.path.ScaleContext;

/**
 * Builds the mask data of a stroked path made of lines and quadratic segments. The recorded path
 * is the mask as it stands (no rotation is needed, unlike cubic paths); no control points are set,
 * so the end hints are computed from the path itself, and the stroke's custom caps are passed on
 * as the end decorations.
 */
public class ShapeProcessor {
    public PathData outline(ScaleContext context, Path2 path) {
        // A new PathData per call; no mask is shared between outlines.
        PathData mask = new PathData();
        mask.setStartPoint(path);
        mask.setCp1(null);
        mask.setCp3(null);
        // With no context or no stroke neither decoration is set, and both keep PathData's own
        // values.
        DashedStroke stroke = context != null ? context.getFont() : null;
        if (stroke != null) {
            // Only a custom cap (255) has a decoration; the stroke throws when asked for one it lacks.
            mask.setStartDecor(stroke.getStartCap() == 255 ? stroke.getCustomStartCap() : null);
            mask.setEndDecor(stroke.getEndCap() == 255 ? stroke.getCustomEndCap() : null);
        }
        return mask;
    }
}
