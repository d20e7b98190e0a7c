package app.forms.graphics.core.impl.stroke;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.system.graphics.core.drawing2d.PathStroke;

/**
 * State of one walk along a path (see AbstractStrokeWalker): the anchor the walk measures from,
 * the point the last segment ended on, the coordinates of the segment being handled and what the
 * walk has produced so far.
 */
class StrokeBase {
    /** The anchor: the first point of the path, where the cap or marker sits. */
    float currentX;
    /**
     * Float fields start at 0, so a path with no leading move is measured from the origin.
     */
    float currentY;

    /** Where the previous segment ended, so the start of the segment being handled. */
    float controlX;
    /**
     * After the first move only setLastPoint writes these; the walker itself never advances them.
     */
    float controlY;

    /**
     * The segment being handled, as its path item holds them: the end point for a line (or a
     * step), control and end for a quadratic, two controls and end for a cubic.
     */
    float[] coords = new float[6];

    /** Radius around the anchor the walk has to leave; 0 when the walker sets none. */
    float miterLimit;

    /** Set once the walk has left the radius; the rest of the path is then copied unchanged. */
    boolean complete;

    /** Unit direction from the anchor toward where the path leaves the radius. */
    FloatPoint lastPoint;

    /** The trimmed path. */
    Path2 output = new Path2();

    /** The cap turned to follow the path, when the walker turned one. */
    PathStroke pendingJoin;
}
