package app.forms.graphics.core.impl.stroke;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.core.curves.Edge;
import app.forms.system.graphics.core.drawing2d.GlyphPath;

import java.util.List;

/**
 * Walk state of the turn controllers: besides the walk itself it holds the flattened cap path the
 * controller measures and where the path crosses the radius.
 */
class StrokeContext extends StrokeBase {
    /** The cap path, flattened. */
    GlyphPath sink;

    /** The edges of each figure of the flattened cap path. */
    List<List<Edge>> segments;

    /** Whether each figure of the flattened cap path is closed. */
    List<Boolean> flags;

    /** Whether the cap's lowest crossing of the y axis lies on a closed figure. */
    boolean closed;

    /** The cap's depth below its origin, negated (never positive). */
    float width;

    /** The factor the offset of the turned cap is scaled by. */
    float cutoff;

    /** Where the segment that left the radius crosses it, once found. */
    FloatPoint pendingPoint;
}
