/*
 * Holds a SegmentType with control-point and end-point arrays, storing the arrays as given rather
 * than copying them.
 */
package app.graphics.core.engine.vector.shape.stroke;

public class SegmentSnapshot {
    public final SegmentType type;
    public final float[] controlPoints;
    public final float[] endPoints;

    public SegmentSnapshot(SegmentType type, float[] controlPoints, float[] endPoints) {
        this.type = type;
        this.controlPoints = controlPoints;
        this.endPoints = endPoints;
    }
}
