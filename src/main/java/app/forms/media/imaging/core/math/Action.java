package app.forms.media.imaging.core.math;

/**
 * Splits a 3x3 affine matrix in row-vector form (rows {m11, m12, 0}, {m21, m22, 0}, {dx, dy, 1},
 * as AffineUtil.toMatrix builds it) into translation, rotation, scale and shear.
 */
final class Action {
    private final Matrix2 matrix;

    Action(Matrix2 matrix) {
        this.matrix = matrix;
    }

    /**
     * {translate x, translate y, rotation in degrees, scale x, scale y, shear}: the matrix equals
     * scale(sx, sy) then shear then rotation then translation. Scale x is the length of the first
     * row; a mirrored matrix gets a negative scale y.
     */
    double[] decompose() {
        double[][] m = matrix.toArray();
        double a = m[0][0], b = m[0][1], c = m[1][0], d = m[1][1];
        double scaleX = Matrix2.MathUtil.hypot(a, b);
        double rotation = Math.toDegrees(Math.atan2(b, a));
        double scaleY = scaleX == 0 ? Matrix2.MathUtil.hypot(c, d) : (a * d - b * c) / scaleX;
        double shear = scaleX == 0 ? 0 : (a * c + b * d) / (scaleX * scaleX);
        return new double[] {m[2][0], m[2][1], rotation, scaleX, scaleY, shear};
    }
}
