/*
 * Builds Bezier outlines as lists of float arrays, each holding one cubic segment of eight values
 * (start, two controls, end). The circle builder writes eight quadratic arcs and raises each one
 * to cubic through splitCurve, while the ellipse builder writes its four cubic quarter arcs
 * directly.
 */
package lib.imaging.internal.core.formats.common.shapes;

import app.forms.core.collections.ResizableList;
import app.shared.lib.graphics.internal.core.arrays.ArrayUtils;

public abstract class PathShapes {
  // Approximates a circle of the given radius around (x, y) with eight quadratic arcs.
  public static ResizableList<float[]> buildTriangleCurves(float radius, float x, float y) {
    // The arcs start at (x + radius, y) and move toward y - radius first; the endpoints lie on the
    // circle every 45 degrees, and each control point sits where the tangents at its two endpoints
    // meet.
    ResizableList<float[]> arrayList = new ResizableList<>();
    arrayList.add(splitCurve(new float[] { x + radius, y, x + radius, y + radius * -0.41421357F, x + radius * 0.70710677F, y + radius * -0.70710677F }));
    arrayList.add(splitCurve(new float[] { x + radius * 0.70710677F, y + radius * -0.70710677F, x + radius * 0.41421357F, y - radius, x, y - radius }));
    arrayList.add(splitCurve(new float[] { x, y - radius, x + radius * -0.41421357F, y - radius, x + radius * -0.70710677F, y + radius * -0.70710677F }));
    arrayList.add(splitCurve(new float[] { x + radius * -0.70710677F, y + radius * -0.70710677F, x - radius, y + radius * -0.41421357F, x - radius, y }));
    arrayList.add(splitCurve(new float[] { x - radius, y, x - radius, y + radius * 0.41421357F, x + radius * -0.70710677F, y + radius * 0.70710677F }));
    arrayList.add(splitCurve(new float[] { x + radius * -0.70710677F, y + radius * 0.70710677F, x + radius * -0.41421357F, y + radius, x, y + radius }));
    arrayList.add(splitCurve(new float[] { x, y + radius, x + radius * 0.41421357F, y + radius, x + radius * 0.70710677F, y + radius * 0.70710677F }));
    arrayList.add(splitCurve(new float[] { x + radius * 0.70710677F, y + radius * 0.70710677F, x + radius, y + radius * 0.41421357F, x + radius, y }));
    return arrayList;
  }

  /**
   * Despite the name, this traces the ellipse inscribed in the rectangle, using the well-known
   * 0.5522848 factor that approximates a quarter circle with one cubic curve.
   */
  public static ResizableList<float[]> buildRectCurves(float x, float y, float width, float height) {
    float centerX = x + width / 2.0F;
    float centerY = y + height / 2.0F;
    float ctrlX = 0.5522848F * (width / 2.0F);
    float ctrlY = 0.5522848F * (height / 2.0F);
    // Segments run left to top to right to bottom; for (0, 0, 4, 2) the center is (2, 1), ctrlX is
    // about 1.1046, and the first segment goes from (0, 1) to (2, 0).
    ResizableList<float[]> arrayList = new ResizableList<>();
    arrayList.add(new float[] { centerX - width / 2.0F, centerY, centerX - width / 2.0F, centerY - ctrlY, centerX - ctrlX, centerY - height / 2.0F, centerX, centerY - height / 2.0F });
    arrayList.add(new float[] { centerX, centerY - height / 2.0F, centerX + ctrlX, centerY - height / 2.0F, centerX + width / 2.0F, centerY - ctrlY, centerX + width / 2.0F, centerY });
    arrayList.add(new float[] { centerX + width / 2.0F, centerY, centerX + width / 2.0F, centerY + ctrlY, centerX + ctrlX, centerY + height / 2.0F, centerX, centerY + height / 2.0F });
    arrayList.add(new float[] { centerX, centerY + height / 2.0F, centerX - ctrlX, centerY + height / 2.0F, centerX - width / 2.0F, centerY + ctrlY, centerX - width / 2.0F, centerY });
    return arrayList;
  }

  // Raises a quadratic Bezier segment (6 values) to a cubic one (8 values).
  public static float[] splitCurve(float[] curve) {
    // Any input other than six values returns the shared empty array instead of throwing.
    if (curve.length != 6)
      return ArrayUtils.EMPTY_FLOATS;
    // The controls are P0 + 2/3(P1 - P0) and P2 + 2/3(P1 - P2); for (0,0), (3,3), (6,0) they are
    // (2,2) and (4,2).
    return new float[] { curve[0], curve[1], curve[0] * 0.33333334F + curve[2] * 0.6666667F, curve[1] * 0.33333334F + curve[3] * 0.6666667F, curve[2] * 0.6666667F + curve[4] * 0.33333334F, curve[3] * 0.6666667F + curve[5] * 0.33333334F, curve[4], curve[5] };
  }
}
