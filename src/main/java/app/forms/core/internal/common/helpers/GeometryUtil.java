/*
 * Builds an affine matrix from a box's six components and measures how far the box stretches a
 * unit square along each axis.
 */
package app.forms.core.internal.common.helpers;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Box;

public final class GeometryUtil {
    public static AffineMatrix toRect(Box box) {
      return new AffineMatrix(box.getScaleX(), box.getSkewY(), box.getSkewX(), box.getScaleY(),
          box.getTransX(), box.getTransY());
    }

    public static void computeSpan(Box box, float[] spanW, float[] spanH) {
      FloatPoint[] points = new FloatPoint[]{FloatPoint.newOrigin(), new FloatPoint(1.0F, 1.0F)};
      // The origin and (1,1) are mapped, and the absolute differences land in index 0 of each
      // output array, so scales of 2 and 3 give 2 and 3.
      box.mapPoints(points);
      spanW[0] = MathUtils.absFloat(points[1].getX() - points[0].getX());
      spanH[0] = MathUtils.absFloat(points[1].getY() - points[0].getY());
    }
}
