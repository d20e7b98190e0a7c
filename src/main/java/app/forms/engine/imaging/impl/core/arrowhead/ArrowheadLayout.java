/*
 * Reads an ellipse's rotation angle and two radii out of the coefficients of a Conic built from a
 * size and an AffineTransform; ArrowheadPathCursor draws its arc with these values and reuses
 * normalizeAngle.
 */
package app.forms.engine.imaging.impl.core.arrowhead;

import app.forms.imaging.internal.core.curves.Conic;

import java.awt.geom.AffineTransform;

public class ArrowheadLayout {
    public final double angle;
    public final double radiusX;
    public final double radiusY;

    public ArrowheadLayout(float d, AffineTransform at) {
        Conic conic = Conic.fromTransform(d, at);
        angle = (Math.PI / 2.0) - normalizeAngle(Math.atan2(conic.coefB, conic.coefC - conic.coefA) / 2.0);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        float f2 = conic.coefB;
        float f3 = conic.coefC;
        float f4 = conic.coefA;
        // d2 and d5 mix coefC, coefB and coefA with the cosine and sine of angle; the radii below
        // reduce to sqrt(constantF / d5) and sqrt(constantF / d2).
        double d2 = (f3 * cos * cos) + (f2 * cos * sin) + (f4 * sin * sin);
        double d3 = (f3 * sin * sin) - ((f2 * cos) * sin);
        double d4 = f4;
        double d5 = d3 + (d4 * cos * cos);
        double d6 = -conic.constantF;
        double d7 = d6 * (-4.0d) * d2 * d5;
        double d8 = 4.0d * d2;
        radiusX = Math.sqrt(d7 / ((d8 * d5) * d5));
        radiusY = Math.sqrt(d7 / ((d8 * d2) * d5));
    }

    // Maps the angle into [0, 2*PI) and mirrors it (2*PI minus the result).
    public double normalizeAngle(double d) {
        // For example -PI/2 gives PI/2, and 0 gives 2*PI, not 0.
        return 6.283185307179586d - (d < 0.0d ? d + 6.283185307179586d : d);
    }
}
