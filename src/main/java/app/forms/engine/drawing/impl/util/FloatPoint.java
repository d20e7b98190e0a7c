/*
 * Immutable float point that can yield a new point by turning its direction from the origin.
 */
package app.forms.engine.drawing.impl.util;

import app.forms.common.runtime.interop.system.core.MathUtils;

public class FloatPoint {
    public final float x;
    public final float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The result lies distance from the origin at angle() plus theta and is not added to x and y;
     * (0, 1) with theta π/2 and distance 2 gives about (-2, 0).
     */
    public final FloatPoint polarOffset(float theta, float distance) {
        float angle = angle();
        return new FloatPoint
                (
                        (float) MathUtils.cosine(angle + theta) * distance,
                        distance * (float) MathUtils.sine(angle + theta)
                );
    }

    public final float angle() {
        return (float) MathUtils.atan2(y, x);
    }

}
