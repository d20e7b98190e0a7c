package app.forms.imaging.internal.engine.shapes;

import app.forms.core.internal.port.system.geometry.FloatPoint;

/**
 * The two points around a stroke joint: start is the joint itself, end the point the stroke came
 * from.
 */
public final class Endpoints {
    /**
     * Public and mutable, so whoever holds this object can change the points in place.
     */
    public FloatPoint start = new FloatPoint();
    public FloatPoint end = new FloatPoint();
}
