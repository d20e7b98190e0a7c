package app.forms.engine.graphics.base.math;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

/**
 * Scale measures read from an affine matrix.
 */
public final class MatrixMath {

  private static final float EPSILON = 1e-6f;

  private MatrixMath() {
  }

  /**
   * The two axis scale factors of a matrix that is a rotation (or reflection) combined with a
   * scale along each axis: the lengths of the images of the x and y unit vectors, the second
   * signed by the determinant. A matrix whose axis images are not perpendicular (a shear) or that
   * is singular has no such pair, and an empty array is returned.
   */
  public static float[] scaleFactors(AffineMatrix matrix) {
    double a = matrix.getScaleX();
    double b = matrix.getShearY();
    double c = matrix.getShearX();
    double d = matrix.getScaleY();
    double lengthX = Math.hypot(a, b);
    double lengthY = Math.hypot(c, d);
    // The determinant's sign says whether the matrix mirrors. For example, a=2, b=0, c=0, d=-3
    // gives det -6 and the result {2, -3}.
    double det = a * d - b * c;
    if (lengthX == 0 || lengthY == 0 || det == 0) {
      return new float[0];
    }
    // The dot product of the two axis images, relative to their lengths, is the cosine between
    // them: zero for a matrix without shear.
    double cos = (a * c + b * d) / (lengthX * lengthY);
    // The tolerance lets a rotation whose cosine and sine were rounded to float still count as
    // perpendicular.
    if (Math.abs(cos) > EPSILON) {
      return new float[0];
    }
    // For example, a 90 degree rotation scaled by 2 (a=0, b=2, c=-2, d=0) gives lengths 2 and 2
    // and det 4, so the result is {2, 2}.
    return new float[] {(float) lengthX, (float) (det < 0 ? -lengthY : lengthY)};
  }

  /**
   * The single scale that changes areas as the matrix does: the square root of the absolute
   * determinant (0 for a singular matrix).
   */
  public static float uniformScale(AffineMatrix matrix) {
    // The products are taken in double so large float entries keep their precision. For example,
    // scales 2 and 8 give det 16 and a result of 4.
    double det = (double) matrix.getScaleX() * matrix.getScaleY()
        - (double) matrix.getShearX() * matrix.getShearY();
    return (float) Math.sqrt(Math.abs(det));
  }
}
