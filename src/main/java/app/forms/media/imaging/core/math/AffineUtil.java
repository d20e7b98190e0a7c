/*
 * Helper routines for 2D affine matrices: tolerance tests, in-place point transforms, and
 * extraction of scale factors and rotation. Scale extraction takes the four linear elements and
 * tries sign choices until isValidDecomposition accepts one. If the given element order fails, it
 * retries with the off-diagonal elements swapped.
 */
package app.forms.media.imaging.core.math;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class AffineUtil {

    /// <summary>
    /// Tests whether two <c>float</c> values are equal,
    /// within a certain tolerance.
    /// </summary>
    /// <param name="a">A value.</param>
    /// <param name="b">Another value.</param>
    /// <returns><value>true</value> if the values are equal or
    /// near equal; <value>false</value> otherwise.</returns>
    private static boolean nearlyEqual(float a, float b, float tolerance) {
        // The band is inclusive on both ends; for example, a=1.00005 and b=1 with tolerance 1e-4
        // count as equal.
        return a >= b - tolerance && a <= b + tolerance;
    }

    public static void transformPoints(
            AffineTransform transform,
            Point2D[] pts) {
        if (pts == null) {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        } else if (0 >= pts.length) {
            throw new ArgumentException("Argument 'pts' is invalid");
        }

        // A single scratch point is reused for every element, and each caller-owned point is
        // overwritten with its transformed coordinates.
        Point2D.Double point = new Point2D.Double();

        for (Point2D pt : pts) {
            point.setLocation(pt.getX(), pt.getY());
            transform.transform(point, point);
            pt.setLocation(point.getX(), point.getY());
        }
    }

    public static boolean isNearZero(double value) {
        // The bounds are float literals widened to double, so the limit is the float value closest
        // to 1e-4, not exactly 1e-4.
        return value >= -0.0001f && value <= 0.0001f;
    }

    private static float[] decomposeMatrix(float[] m) {
        // A pure scale is returned as-is, for example {2,0,0,-3} gives {2,-3}.
        // isValidDecomposition would reject it, because both sine terms are zero and their signs
        // cannot differ.
        if (m[1] == 0 && m[2] == 0) {
            return new float[]{m[0], m[3]};
        }

        // sx is the length of the first row and sy the length of the second row. For a 90°
        // rotation {0,1,-1,0}, both are 1, and the sign of m[0] is 0, so control falls through to
        // the plain (1,1) check, which passes.
        float sy = (float) Math.sqrt(m[2] * m[2] + m[3] * m[3]);
        float sx = (float) Math.sqrt(m[0] * m[0] + m[1] * m[1]);

        float signX = Math.signum(m[0]);
        float signY = Math.signum(m[3]);
        if (signX != 0 && signY != 0) {
            float signedX = signX * sx;
            float signedY = signY * sy;
            if (isValidDecomposition(signedX, signedY, m)) {
                return new float[]{signedX, signedY};
            }
        }

        // try the sign combinations in turn; a three-element result marks failure
        if (!isValidDecomposition(sx, sy, m)) {
            float negX = -sx;
            if (!isValidDecomposition(negX, sy, m)) {
                // The order tried is (sx,sy), then (-sx,sy), then (sx,-sy), then (-sx,-sy).
                sy = -sy;
                if (!isValidDecomposition(sx, sy, m)) {
                    if (!isValidDecomposition(negX, sy, m)) {
                        // A three-element array marks failure to decomposeAffine.
                        return new float[]{m[0], m[3], 0};
                    }
                    sx = negX;
                }
            } else {
                sx = negX;
            }
        }

        return new float[]{sx, sy};
    }

    /// <summary>
    /// Extracts the x and y scale factors from an
    /// affine transformation matrix.
    /// </summary>
    /// <param name="matrix">An affine matrix.</param>
    public static float[] decomposeAffine(AffineMatrix matrix) {
        float[] elems = matrix.toArray();

        // The second pass swaps elements 1 and 2, which is the transposed layout. Its result is
        // returned even when it is also a three-element failure.
        float[] float0 = decomposeMatrix(
                new float[]{
                        elems[0], elems[1], elems[2], elems[3]});
        if (float0.length == 2)
            return float0;

        return decomposeMatrix(
                new float[]{
                        elems[0], elems[2], elems[1], elems[3]});
    }

    public static float getRotationAngle(AffineMatrix m) {
        float[] elems = m.toArray();
        // The translation is replaced by zeros, and index 2 of the decompose result is taken as
        // the rotation.
        Action wMatrix =
                new Action(AffineUtil.toMatrix(
                        new AffineMatrix(
                                elems[0], elems[1], elems[2], elems[3],
                                0, 0)));
        double[] parts = wMatrix.decompose();
        return (float) parts[2]; // rotation component
    }

    ///<summary>
    ///Maps an affine matrix to a 3x3 Matrix2
    ///</summary>
    ///<param name="awtInstance">An affine matrix instance</param>
    ///<returns>A Matrix2 holding the same elements</returns>
    public static Matrix2 toMatrix(AffineMatrix awtInstance) {
        float[] elems = awtInstance.toArray();
        // Rows hold the linear pairs, then the translation, and the third column is fixed at 0, 0,
        // 1.
        return (new Matrix2(new double[][]{
                {elems[0], elems[1], 0},
                {elems[2], elems[3], 0},
                {elems[4], elems[5], 1}
        }));

    }

    private static boolean isValidDecomposition(
            float ref0,
            float ref1,
            float[] m) {
        // avoid negative zeros
        float ref_zero = 0.0f;
        float m3 = m[3] == 0 ? ref_zero : m[3];
        float m2 = m[2] == 0 ? ref_zero : m[2];
        float m0 = m[0] == 0 ? ref_zero : m[0];
        float m1 = m[1] == 0 ? ref_zero : m[1];

        float m3_m1 = m3 / ref1;
        float m2_m1 = m2 / ref1;
        float m0_m0 = m0 / ref0;
        float m1_m0 = m1 / ref0;

        float eps = 1.0e-4f;
        // Accepts when m3/ref1 matches m0/ref0 and m2/ref1 is the negation of m1/ref0, and the two
        // sine quotients then have different signs.
        if (nearlyEqual(m3_m1, m0_m0, eps) &&
                nearlyEqual(m2_m1, -m1_m0, eps)) {
            float diff = Math.signum(m2_m1) - Math.signum(m1_m0);
            return diff != 0.0f;
        }
        return false;
    }

    public static boolean isNearOne(double f) {
        return f >= 0.9999f && f <= (1 + 1.0e-4f);
    }

    public static boolean isIdentity(AffineMatrix matrix) {
        // A missing matrix is treated as the identity.
        if (matrix == null) {
            return true;
        }
        float[] elements = matrix.toArray();
        // The translation elements 4 and 5 must also be near zero.
        return isNearOne(elements[0])
                && isNearZero(elements[1])
                && isNearZero(elements[2])
                && isNearOne(elements[3])
                && isNearZero(elements[4])
                && isNearZero(elements[5]);
    }

}
