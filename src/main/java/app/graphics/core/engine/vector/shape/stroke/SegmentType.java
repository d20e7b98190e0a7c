/*
 * Segment kinds; copyValues returns a separate array of the constants in declaration order.
 */
package app.graphics.core.engine.vector.shape.stroke;

public enum SegmentType {
    LINE, QUAD, CURVE;

    public static SegmentType[] copyValues() {
        return values().clone();
    }
}
