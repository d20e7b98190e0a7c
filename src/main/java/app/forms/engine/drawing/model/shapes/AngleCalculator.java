/*
 * Measures an arc on the ellipse bounded by a rectangle: both points become angles around the
 * rectangle's center, a direction mode picks the sweep from the first to the second, and the start
 * angle and sweep go into a GeodesicCircle in degrees. Mode 0 gives a non-negative sweep, mode 1 a
 * non-positive one, and mode 2 the shorter way round.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.engine.drawing.impl.util.AngleUtil;

public class AngleCalculator
{
    /**
     * Uses mode 2, the shorter way round.
     */
    public GeodesicCircle angleBetween(final FloatRectangle rect, final FloatPoint floatPoint, final FloatPoint floatPoint2) {
        return this.angleBetweenDirected(rect, floatPoint, floatPoint2, 2);
    }

    public GeodesicCircle angleBetweenDirected(final FloatRectangle floatRectangle, final FloatPoint floatPoint, final FloatPoint floatPoint2, final int n) {
        // Origin plus half the size gives the center; rect (0,0,10,10) has center (5,5), so point
        // (10,5) lies at angle 0 and (5,10) at π/2.
        final FloatSize floatSize = new FloatSize(floatRectangle.getWidth() / 2.0f, floatRectangle.getHeight() / 2.0f);
        final FloatPoint floatPoint3 = new FloatPoint(floatRectangle.getX() + floatSize.getWidth(), floatRectangle.getY() + floatSize.getHeight());
        double n2 = MathUtils.atan2(floatPoint.getY() - floatPoint3.getY(), floatPoint.getX() - floatPoint3.getX());
        double n3 = MathUtils.atan2(floatPoint2.getY() - floatPoint3.getY(), floatPoint2.getX() - floatPoint3.getX());
        // the reported start angle stays the unshifted one
        double start = n2;
        // Any other mode keeps the raw difference, which may exceed half a turn either way.
        switch (n) {
            // With angles 0 and π/2, the start moves to 2π and the sweep becomes π/2 − 2π, that is
            // −270 degrees.
            case 1: {
                if (n3 > n2) {
                    start = n2 + 6.283185307179586;
                    break;
                }
                break;
            }
            // Adding a turn to the end keeps the sweep non-negative; the same example gives +90
            // degrees.
            case 0: {
                if (n3 < n2) {
                    n3 += 6.283185307179586;
                    break;
                }
                break;
            }
        }
        final double n4 = n3 - start;
        double degrees;
        // Coinciding angles count as a full circle in every mode.
        if (n4 == 0.0) {
            degrees = 360.0;
        }
        else {
            double n5 = n4;
            // From 135 to −135 degrees the raw −270 is folded to +90.
            if (n == 2) {
                if (n4 > 3.141592653589793) {
                    n5 = n4 - 6.283185307179586;
                }
                else if (n4 < -3.141592653589793) {
                    n5 = n4 + 6.283185307179586;
                }
            }
            degrees = AngleUtil.toDegrees(n5);
        }
        return new GeodesicCircle(floatRectangle, AngleUtil.toDegrees(n2), degrees);
    }
}
