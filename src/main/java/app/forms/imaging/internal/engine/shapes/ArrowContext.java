package app.forms.imaging.internal.engine.shapes;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.imaging.internal.core.curves.Edge.ArrowSide;
import app.graphics.core.engine.vector.shape.stroke.MarginBox;

/**
 * Join state of one stroke segment: its side offsets (margin), which edge each end lies on, and
 * the corner points the resolvers compute for its start (left/top) and end (right/bottom) sides,
 * and the two side paths the outline draws into (outer, and inner for the mirrored side).
 */
public class ArrowContext {
    public MarginBox margin;
    /**
     * The sides take the values of Edge.sideOf, where NONE means the end lies on the line.
     */
    public ArrowSide startSide;
    public ArrowSide endSide;
    /**
     * The corner points stay null until a resolver sets them.
     */
    public FloatPoint startCornerOuter;
    public FloatPoint startCornerInner;
    public FloatPoint endCornerOuter;
    public FloatPoint endCornerInner;
    /**
     * Both paths are final and created with the context, so they are never null.
     */
    public final Path2 outer = new Path2();
    public final Path2 inner = new Path2();
}
