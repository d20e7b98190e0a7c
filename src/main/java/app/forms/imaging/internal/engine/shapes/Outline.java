package app.forms.imaging.internal.engine.shapes;

import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.engine.imaging.impl.core.path.PathItem;

/**
 * Stroke outline state seen by the join resolvers: the points of the current joint, whether the
 * outline runs backwards and whether joins must be cut at the edge intersection. The resolvers
 * draw join pieces through it into a segment's outer side path, or its inner one when mirrored.
 */
public class Outline {
    /**
     * This is the only Endpoints of this outline and is never replaced. Callers change the joint's
     * points through getEndpoints.
     */
    private final Endpoints endpoints = new Endpoints();
    private boolean reversed;
    private boolean intersectionRequired;

    public final Endpoints getEndpoints() {
        return endpoints;
    }

    public final boolean isReversed() {
        return reversed;
    }

    public final void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public final boolean requiresIntersection() {
        return intersectionRequired;
    }

    public final void setIntersectionRequired(boolean required) {
        this.intersectionRequired = required;
    }

    public final void addLine(ArrowContext segment, float x, float y, boolean mirrored) {
        side(segment, mirrored).append(PathItem.createLineTo(x, y));
    }

    public final void addQuad(ArrowContext segment, float x1, float y1, float x2, float y2, boolean mirrored) {
        side(segment, mirrored).append(PathItem.createQuad(x1, y1, x2, y2));
    }

    public final void addCubic(ArrowContext segment, float x1, float y1, float x2, float y2, float x3, float y3, boolean mirrored) {
        side(segment, mirrored).append(PathItem.createCubic(x1, y1, x2, y2, x3, y3));
    }

    /**
     * mirrored selects segment.inner, otherwise segment.outer. Every add method appends to the end
     * of that path, so the order of the calls is the drawing order.
     */
    private static Path2 side(ArrowContext segment, boolean mirrored) {
        return mirrored ? segment.inner : segment.outer;
    }
}
