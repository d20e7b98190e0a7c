package app.forms.imaging.internal.engine.shapes;

/**
 * Stroke outline state seen by the join resolvers: the points of the current joint, whether the
 * outline runs backwards and whether joins must be cut at the edge intersection.
 */
public class Outline {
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
}
