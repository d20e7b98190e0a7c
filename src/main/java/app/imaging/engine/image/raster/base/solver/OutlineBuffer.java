package app.imaging.engine.image.raster.base.solver;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.drawing.shape.core.transform.Transform;
import app.forms.imaging.internal.core.curves.Edge;

/**
 * The pen of a stroke outline, shared by all its sides: the offset transform of the whole stroke,
 * the start of the subpath and the current point, the direction of its first and of its last
 * segment, the turn the last join took, and the scratch space a curve is split in (the curve's
 * points with room for the piece split off, and the split parameters).
 */
public class OutlineBuffer {
    /**
     * Not final like the point fields: it is replaced, while the point objects are updated in
     * place.
     */
    public Transform transform;
    public final FloatPoint start = new FloatPoint();
    public final FloatPoint current = new FloatPoint();
    public final FloatPoint firstDirection = new FloatPoint(1.0F, 0.0F);
    public final FloatPoint lastDirection = new FloatPoint(1.0F, 0.0F);
    public Edge.ArrowSide lastTurn;
    /**
     * 16 floats hold two cubics of 8 coordinates each.
     */
    public final float[] coords = new float[16];
    public final CubicCurve segmenter = new CubicCurve();
    /**
     * Holds at most 10 split parameters.
     */
    public final float[] splitParams = new float[10];
}
