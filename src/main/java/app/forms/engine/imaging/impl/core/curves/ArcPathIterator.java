package app.forms.engine.imaging.impl.core.curves;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

/**
 * Elliptical arc around (centerX, centerY) with semi-axis a along the direction theta and semi-axis b
 * across it, from angle lambda1 to lambda2 (radians, measured from the a axis). The arc is drawn as
 * cubic Bezier curves, one per quarter turn at most; a pie slice is closed through the centre.
 */
public class ArcPathIterator {
    private final double centerX;
    private final double centerY;
    private final double a;
    private final double b;
    private final double theta;
    private final double eta1;
    private final double eta2;
    private final boolean pieSlice;

    public ArcPathIterator(double centerX, double centerY, double a, double b, double theta,
                           double lambda1, double lambda2, boolean pieSlice) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.a = a;
        this.b = b;
        this.theta = theta;
        this.pieSlice = pieSlice;
        // Polar angles become the ellipse's parametric angles; the end is kept within one turn after
        // the start, a sweep above half a turn keeps its full length.
        double start = Math.atan2(Math.sin(lambda1) / b, Math.cos(lambda1) / a);
        double end = Math.atan2(Math.sin(lambda2) / b, Math.cos(lambda2) / a);
        end -= 2 * Math.PI * Math.floor((end - start) / (2 * Math.PI));
        if (lambda2 - lambda1 > Math.PI && end - start < Math.PI) {
            end += 2 * Math.PI;
        }
        this.eta1 = start;
        this.eta2 = end;
    }

    /** Iterates the arc's segments, mapped through the transform when it is not null. */
    public PathIterator withTransform(AffineTransform transform) {
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        // The epsilon keeps an exact quarter turn at one segment instead of two. A zero sweep
        // still yields one segment.
        int segments = Math.max(1, (int) Math.ceil(Math.abs(eta2 - eta1) / (Math.PI / 2) - 1e-10));
        double step = (eta2 - eta1) / segments;
        double t = Math.tan(step / 2);
        // The length of the control arms along the tangents. For a quarter turn, t = 1 and alpha =
        // (√7 - 1) / 3 ≈ 0.549.
        double alpha = Math.sin(step) * (Math.sqrt(4 + 3 * t * t) - 1) / 3;
        Path2D.Double path = new Path2D.Double();
        double eta = eta1;
        // The point (a cos eta, b sin eta) is rotated by theta; dx and dy are its derivative, the
        // tangent.
        double x = centerX + a * cos * Math.cos(eta) - b * sin * Math.sin(eta);
        double y = centerY + a * sin * Math.cos(eta) + b * cos * Math.sin(eta);
        double dx = -a * cos * Math.sin(eta) - b * sin * Math.cos(eta);
        double dy = -a * sin * Math.sin(eta) + b * cos * Math.cos(eta);
        if (pieSlice) {
            path.moveTo(centerX, centerY);
            path.lineTo(x, y);
        } else {
            path.moveTo(x, y);
        }
        for (int i = 0; i < segments; i++) {
            eta += step;
            double x2 = centerX + a * cos * Math.cos(eta) - b * sin * Math.sin(eta);
            double y2 = centerY + a * sin * Math.cos(eta) + b * cos * Math.sin(eta);
            double dx2 = -a * cos * Math.sin(eta) - b * sin * Math.cos(eta);
            double dy2 = -a * sin * Math.sin(eta) + b * cos * Math.cos(eta);
            // The control points lie alpha tangents after the start and before the end, so
            // neighbouring segments join smoothly.
            path.curveTo(x + alpha * dx, y + alpha * dy, x2 - alpha * dx2, y2 - alpha * dy2, x2, y2);
            x = x2;
            y = y2;
            dx = dx2;
            dy = dy2;
        }
        if (pieSlice) {
            // closePath draws the edge back to the centre where the path started.
            path.closePath();
        }
        // A null transform yields the path's coordinates unchanged.
        return path.getPathIterator(transform);
    }
}
