package app.imaging.engine.image.raster.base.solver;

import app.forms.graphics.vector.core.solver.SOLVER;
import app.forms.render.vector.core.solver.ArrayUtil;

import java.util.Arrays;

/**
 * Root finding for the polynomials of a curve's coordinates, and splitting a curve at a
 * parameter, for CubicCurve.
 */
final class CurveSolver {
    private CurveSolver() {
    }

    /**
     * The real roots of a t^2 + b t + c (of b t + c when a is 0), written to zeroes from off;
     * returns how many. Two roots are computed in the form that avoids cancellation.
     */
    static int quadraticRoots(float a, float b, float c, float[] zeroes, int off) {
        // ret advances from off, so ret - off at the end is the root count, from 0 to 2.
        int ret = off;
        if (a != 0.0f) {
            float dis = b * b - 4.0f * a * c;
            if (dis > 0.0f) {
                float sqrtDis = (float) Math.sqrt(dis);
                // The sign of b picks the root where -b and the square root add instead of
                // cancelling, and the other root is 2c divided by that sum. E.g. a=1, b=-3, c=2:
                // dis=1, roots (3+1)/2=2 and 4/(3+1)=1.
                if (b >= 0.0f) {
                    zeroes[ret++] = (2.0f * c) / (-b - sqrtDis);
                    zeroes[ret++] = (-b - sqrtDis) / (2.0f * a);
                } else {
                    zeroes[ret++] = (-b + sqrtDis) / (2.0f * a);
                    zeroes[ret++] = (2.0f * c) / (-b + sqrtDis);
                }
            } else if (dis == 0.0f) {
                // A double root is written once.
                zeroes[ret++] = -b / (2.0f * a);
            }
        } else if (b != 0.0f) {
            // When a and b are both 0 there is no root, even if c is 0.
            zeroes[ret++] = -c / b;
        }
        return ret - off;
    }

    /**
     * The real roots of d t^3 + a t^2 + b t + c that lie in [lo, hi), written to pts from off;
     * returns how many. Cardano's method on the reduced cubic (trigonometric form for three real
     * roots); a zero d falls back to the quadratic.
     */
    static int cubicRootsInRange(float d, float a, float b, float c, float[] pts, int off, float lo, float hi) {
        if (d == 0.0f) {
            int num = quadraticRoots(a, b, c, pts, off);
            // filterRange's result is used as an end index into pts, hence the - off.
            return ArrayUtil.filterRange(pts, off, num, lo, hi) - off;
        }
        // normal form x^3 + a x^2 + b x + c, then x = y - a/3 gives y^3 + 3p y + 2q
        a /= d;
        b /= d;
        c /= d;
        double sqA = a * a;
        double p = (1.0 / 3.0) * ((-1.0 / 3.0) * sqA + b);
        double q = 0.5 * ((2.0 / 27.0) * a * sqA - (1.0 / 3.0) * a * b + c);
        double cbP = p * p * p;
        // A negative dis means three distinct real roots. Otherwise there is one, plus a double
        // root when dis is near 0.
        double dis = q * q + cbP;
        int num;
        if (dis < 0.0) {
            // dis < 0 forces p < 0, so -cbP > 0 and |q| / sqrt(-cbP) < 1, which keeps the square
            // root and acos in range.
            double phi = (1.0 / 3.0) * Math.acos(-q / Math.sqrt(-cbP));
            double t = 2.0 * Math.sqrt(-p);
            pts[off] = (float) (t * Math.cos(phi));
            pts[off + 1] = (float) (-t * Math.cos(phi + Math.PI / 3.0));
            pts[off + 2] = (float) (-t * Math.cos(phi - Math.PI / 3.0));
            num = 3;
        } else {
            double sqrtDis = Math.sqrt(dis);
            // Math.cbrt keeps the sign of a negative argument, so sqrtDis - q < 0 needs no special
            // case.
            double u = Math.cbrt(sqrtDis - q);
            double v = -Math.cbrt(sqrtDis + q);
            pts[off] = (float) (u + v);
            num = 1;
            // a double root as well when the discriminant is (nearly) zero
            if (Math.abs(dis) <= 1e-8) {
                // At dis=0, u equals v, and the double root is -u, i.e. minus half the first root.
                // E.g. p=-1, q=-1 gives y^3-3y-2: roots 2 and -1 (double).
                pts[off + 1] = -(pts[off] / 2.0f);
                num = 2;
            }
        }
        // Undoes x = y - a/3, with a already divided by d.
        float sub = (1.0f / 3.0f) * a;
        for (int i = 0; i < num; i++) {
            // Roots are shifted before filtering, so the range test sees x, not y.
            pts[off + i] -= sub;
        }
        return ArrayUtil.filterRange(pts, off, num, lo, hi) - off;
    }

    /**
     * Splits the curve of type values (8 for a cubic, 6 for a quadratic) at src[srcoff..] at
     * parameter t into left and right, through SOLVER.subdivide; the source may share its array
     * with either half.
     */
    static void subdivideAt(float t, float[] src, int srcoff, float[] left, int leftoff,
                            float[] right, int rightoff, int type) {
        // SOLVER tells a cubic from a quadratic by the values that follow srcoff, so the curve is
        // passed on its own.
        SOLVER.subdivide(t, Arrays.copyOfRange(src, srcoff, srcoff + type), 0, left, leftoff, right, rightoff);
    }
}
