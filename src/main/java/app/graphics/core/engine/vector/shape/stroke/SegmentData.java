/*
 * Pairs a SegmentType with control-point and end-point arrays, which are stored as passed without
 * copying.
 */
package app.graphics.core.engine.vector.shape.stroke;

public class SegmentData {
    public final SegmentType type;
    public final float[] controlPoints;
    public final float[] endPoints;

    public SegmentData(SegmentType type, float[] segments, float[] endPoints) {
        this.type = type;
        this.controlPoints = segments;
        this.endPoints = endPoints;
    }
}
