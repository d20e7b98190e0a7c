/*
 * Builds a conic centred at the origin from two basis vectors and a depth, then answers two
 * queries on it. One query finds the pair of points whose tangent runs parallel to a given
 * direction, and the other finds where a line crosses the conic. fromVectors or fromTransform fill
 * the four public coefficients that both queries read.
 */
package app.forms.imaging.internal.core.curves;

import app.forms.core.internal.port.system.geometry.FloatPoint;

import java.awt.geom.AffineTransform;

/**
 * Coefficients of the conic
 * {@code coefC * x^2 + coefB * x * y + coefA * y^2 = constantF}.
 */

public class Conic {
    public float coefC;
    public float coefB;
    public float coefA;
    public float constantF;

    /**
     * Sets C = |w|², B = -2(d·w), A = |d|² and F = depth²·(|d|²|w|² - (d·w)²). Example: d = (1,
     * 0), w = (0, 1) and depth 2 give x² + y² = 4, a circle of radius 2.
     */
    public static Conic fromVectors(float scaledDepth, float directionX, float directionY,
                                    float widthVectorX, float widthVectorY) {
        // Coefficients in conic equation
        float dotSqrX = directionX * directionX + directionY * directionY;
        float dotXY = directionX * widthVectorX + directionY * widthVectorY;
        float dotSqrY = widthVectorX * widthVectorX + widthVectorY * widthVectorY;

        Conic conicFunction = new Conic();
        conicFunction.coefC = dotSqrY;
        conicFunction.coefB = -2 * dotXY;
        conicFunction.coefA = dotSqrX;
        conicFunction.constantF = scaledDepth * scaledDepth * (dotSqrX * dotSqrY - (dotXY * dotXY));

        return conicFunction;
    }

    /**
     * A null matrix is treated as identity, which gives a circle of radius scaledDepth; the rows
     * (scaleX, shearX) and (shearY, scaleY) become the two vectors.
     */
    public static Conic fromTransform(float scaledDepth, AffineTransform txMatrix) {
        if (txMatrix == null) {
            txMatrix = new AffineTransform();
        }
        float a = (float) txMatrix.getScaleX();
        float b = (float) txMatrix.getShearX();
        float c = (float) txMatrix.getShearY();
        float d = (float) txMatrix.getScaleY();

        return fromVectors(scaledDepth, a, b, c, d);
    }

    /**
     * Returns the opposite points (Ux, Uy) and (-Ux, -Uy) where the tangent is parallel to
     * (unscaledX, unscaledY). scale is Ux/Uy, taken from the gradient condition, and Uy is then
     * fitted onto the conic. Example: on x² + y² = 4 with direction (1, 1), scale = -1 and Uy =
     * √2, giving {-√2, √2, √2, -√2}.
     */
    public float[] solveForRatio(float unscaledX, float unscaledY) {
        // Conic intercept function

        float scale;
        float Ux;
        float Uy;

        // A vertical direction has no slope, so the condition B·Ux + 2A·Uy = 0 is solved directly.
        if (unscaledX == 0) {
            float root = (float) Math.sqrt((double) (constantF / (4 * coefC * coefA * coefA - coefB * coefB * coefA)));
            Uy = coefB * root;
            Ux = coefA * -2 * root;
        } else {
            float xyRatio = unscaledY / unscaledX;
            scale = -(2 * coefA * xyRatio + coefB) / (2 * coefC + coefB * xyRatio);
            Uy = (float) Math.sqrt(constantF / (coefC * scale * scale + coefB * scale + coefA));
            Ux = Uy * scale;
        }

        return new float[]{Ux, Uy, -Ux, -Uy};
    }

    /**
     * Solves the conic against the line a·x + b·y + c = 0 as a quadratic. qC already holds
     * 4·qA·constant, so D is the usual discriminant. The result is null when D < 0, and otherwise
     * two points, which are equal for a tangent. Example: the circle x² + y² = 4 and the line y =
     * 1 give (±1.732, 1).
     */
    public FloatPoint[] intersectLine(LineSegment lineSeg) {
        float a = lineSeg.a;
        float b = lineSeg.b;
        float c = lineSeg.c;

        float qA;  // Coefficients of quadratic equation for intercept
        float qB;
        float qC;
        boolean horizontal = lineSeg.isHorizontal();
        boolean vertical = !horizontal && lineSeg.isVertical();
        float fixed = 0; // Constant coordinate of a horizontal or vertical line

        if (horizontal) { //Line is horizontal, simplify calculations; solve for x
            fixed = -c / b;
            qA = coefC;
            qB = coefB * fixed;
            qC = 4 * qA * (coefA * (fixed * fixed) - constantF);
        } else if (vertical) { // Vertical line; solve for y
            fixed = -c / a;
            qA = coefA;
            qB = coefB * fixed;
            qC = 4 * qA * (coefC * (fixed * fixed) - constantF);
        } else { // General line; solve for y
            qA = coefC * b * b - coefB * a * b + coefA * a * a;
            qB = 2 * coefC * b * c - coefB * a * c;
            qC = 4 * qA * (coefC * c * c - constantF * a * a);
        }

        // Discriminant
        float D = qB * qB - qC;

        if (D < 0) { // No solutions
            return null;
        }

        D = (float) Math.sqrt(D);

        float w1 = (-qB + D) / (qA * 2);
        float w2 = (-qB - D) / (qA * 2);

        if (horizontal) {
            return new FloatPoint[] { new FloatPoint(w1, fixed),
                    new FloatPoint(w2, fixed)};
        }
        if (vertical) {
            return new FloatPoint[] { new FloatPoint(fixed, w1),
                    new FloatPoint(fixed, w2)};
        }
        return new FloatPoint[] { new FloatPoint((-b * w1 - c) / a, w1),
                new FloatPoint((-b * w2 - c) / a, w2)};
    }
}
