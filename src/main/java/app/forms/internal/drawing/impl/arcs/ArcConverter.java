/*
 * Computes the start and end points of an elliptical arc inscribed in a rectangle and writes them
 * into the first slot of the caller's arrays. Angles are in degrees, and the end point lies at the
 * start angle plus the sweep.
 */
package app.forms.internal.drawing.impl.arcs;

import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class ArcConverter {
  public static void arcToCurves(Rect2 bounds, float startAngle, float endAngle, Point2[] startPoint, Point2[] endPoint) {
    // A sweep that is a multiple of 360, including 0, sets both points to the rectangle's location
    // instead of computing them.
    if ((double)(endAngle%360.0F) == 0.0D) {
      Point2 center = bounds.getLocation();
      center.copyTo(startPoint[0]);
      center.copyTo(endPoint[0]);
    } else {
      double w = (double)bounds.getWidth()/2.0D;
      double h = (double)bounds.getHeight()/2.0D;
      double sa = (double)startAngle*3.141592653589793D/180.0D;
      // For example, start 30 and sweep 60 give 90 degrees, so the end point is (cx, cy + h).
      double ea = (double)(startAngle + endAngle)*3.141592653589793D/180.0D;
      double cx = (double)bounds.getLeft() + w;
      double cy = (double)bounds.getY() + h;
      startPoint[0] = new Point2(StringChecks.toInt(cx + w*MathUtils.cosine(sa)), StringChecks.toInt(cy + h*MathUtils.sine(sa)));
      endPoint[0] = new Point2(StringChecks.toInt(cx + w*MathUtils.cosine(ea)), StringChecks.toInt(cy + h*MathUtils.sine(ea)));
    }

  }
}
