/*
 * Static helpers that turn drawing data into points and encodings. toPoints walks a drawing
 * group's items and joins their points, using flattenCurve to sample cubic Bezier paths;
 * flattenCurve in turn uses distance to pick its sampling step. encodingFor maps a font charset
 * byte to an encoding through the font factory.
 */
package app.forms.core.drawing.render.graphics.util;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.drawing.internal.impl.encoding.FontFactory;
import app.forms.core.drawing.internal.impl.helpers.PointConverter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.drawing.shapes.CubicPath;
import app.forms.drawing.shapes.Quad;
import app.forms.drawing.shapes.PointPath;
import app.forms.imaging.drawing.DrawingGroup;
import app.forms.imaging.drawing.Element2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Point2;
import app.forms.core.collections.ResizableList;

public final class ByteSink {
  /**
   * Each item is tested in order as a cubic path, then a point path, then a quad. A null cast
   * result moves on to the next test, and an item of none of these types adds no points.
   */
  public static Point2[] toPoints(DrawingGroup shape) {
    ResizableList<Point2> points = new ResizableList<>();

    for (Element2 element : shape.getItems()) {
      Point2[] arr;

      CubicPath bezies = Conversions.castNullable(element, CubicPath.class);

      if (bezies != null) {
        // Cubic paths are sampled rather than copied, so their point count depends on the curve's
        // size.
        FloatPoint[] floatPoints = flattenCurve(bezies.getPoints());
        arr = PointConverter.toFloatPointArray(floatPoints);
      } else {
        PointPath polyline = Conversions.castNullable(element, PointPath.class);
        if (polyline != null) {
          arr = PointConverter.toFloatPointArray(polyline.getPoints());
        } else {
          Quad qpt = Conversions.castNullable(element, Quad.class);
          if (qpt != null) {
            // Four points are passed: start, control, anchor and end.
            FloatPoint[] floatPoints = {qpt.getStart(), qpt.getControl(), qpt.getAnchor(), qpt.getEnd()};
            arr = PointConverter.toFloatPointArray(floatPoints);
          } else {
            arr = new Point2[0];
          }
        }
      }

      points.appendAll(arr);
    }

    // Points keep the items' order, and an empty group yields an empty array.
    return points.toArray(new Point2[0]);
  }

  /**
   * Gives the straight-line distance between two points; for example, (0,0) to (3,4) gives 5.
   */
  private static double distance(FloatPoint a, FloatPoint b) {
    double dx = b.getX() - a.getX();
    double dy = b.getY() - a.getY();
    return MathUtils.squareRoot(dx * dx + dy * dy);
  }

  // Maps a font charset byte to its code page encoding
  public static Encoding encodingFor(byte charSet) {
    // The case labels are cast to byte because values above 127 are negative in Java's signed
    // byte, so (byte) 136 matches a charSet of -120. Bytes 0, 1 and 238 all map to id 1250, and
    // any byte not listed throws.
    switch (charSet) {
      case (byte) 136: {
        return FontFactory.fromId(950);
      }
      case (byte) 129: {
        return FontFactory.fromId(949);
      }
      case (byte) 134: {
        return FontFactory.fromId(936);
      }
      case (byte) 128: {
        return FontFactory.fromId(932);
      }
      case (byte) 238: {
        return FontFactory.fromId(1250);
      }
      case (byte) 204: {
        return FontFactory.fromId(1251);
      }
      case (byte) 161: {
        return FontFactory.fromId(1253);
      }
      case (byte) 162: {
        return FontFactory.fromId(1254);
      }
      case (byte) 177: {
        return FontFactory.fromId(1255);
      }
      case (byte) 178: {
        return FontFactory.fromId(1256);
      }
      case (byte) 186: {
        return FontFactory.fromId(1257);
      }
      case (byte) 222: {
        return FontFactory.fromId(874);
      }
      case (byte) 255: {
        return FontFactory.fromId(437);
      }
      case (byte) 1: {
        return FontFactory.fromId(1250);
      }
      case (byte) 2: {
        return FontFactory.fromName("iso-8859-1");
      }
      case (byte) 130: {
        return FontFactory.fromId(1361);
      }
      case (byte) 77: {
        return FontFactory.fromName("macintosh");
      }
      case (byte) 163: {
        return FontFactory.fromId(1258);
      }
      case (byte)0: {
        return FontFactory.fromId(1250);
      }
    }
    throw new ArgumentOutOfRangeException("charset", charSet, null);
  }

  // Approximates a sequence of cubic Bezier curves by a list of points
  public static FloatPoint[] flattenCurve(FloatPoint[] points) {
    // A valid count is 3n+1: one start point plus three per curve. Zero points gives -1 % 3 = -1
    // and throws, while one point passes and yields an empty result.
    if ((points.length - 1) % 3 != 0) {
      throw new ArgumentException(StringUtils2.concatAll("The number of points is not correct, count= ", IntConversions.formatInt(points.length), " The count MUST be one more than three times the number of curves to be drawn, because each Bezier curve requires two control points and an endpoint, and the initial curve requires an additional starting point."));
    }

    // For example, 7 points give 2 curves, using indices 0-3 and 3-6, with index 3 shared.
    int pointCount = (points.length - 1) / 3;

    ResizableList<FloatPoint> result = new ResizableList<>();

    FloatPoint anchor1;
    FloatPoint control;
    FloatPoint control2;
    FloatPoint anchor2;

    anchor1 = points[0].duplicate();

    // Loop through the curves and calculate points

    for (int curveNum = 0; curveNum < pointCount; curveNum++) {
      // Curve k reads its controls at 3k+1 and 3k+2 and its end at 3k+3; its start is carried over
      // in anchor1.
      control = points[curveNum * 3 + 1].duplicate();
      control2 = points[curveNum * 3 + 2].duplicate();
      anchor2 = points[curveNum * 3 + 3].duplicate();

      double t = 0.0D;

      double dd;

      // The summed control-polygon length picks the step: under 100 units, t moves by 0.1;
      // otherwise it moves by 0.01, giving long curves denser sampling.
      if (distance(anchor1, control) + distance(control, control2) + distance(control2, anchor2) < 100d) {
        dd = 0.1d;
      } else {
        dd = 0.01d;
      }

      // Because t grows by repeated addition, comparing against 1 + dd rather than 1 keeps the
      // sample near t = 1 from being lost to rounding in the sums.
      double tstop = 1.0D + dd;

      while (t < tstop) {
        FloatPoint p = new FloatPoint();

        double tt = t * t;

        double ttt = t * tt;

        double u = 1.0D - t;

        double uu = u * u;

        double uuu = u * uu;

        // This is the cubic Bernstein form, whose weights u³, 3u²t, 3ut² and t³ sum to 1. t = 0
        // gives anchor1 exactly, and t = 1 would give anchor2.
        p.setX((float) (uuu * anchor1.getX() + 3.0D * uu * t * control.getX() + 3.0D * u * tt * control2.getX() + ttt * anchor2.getX()));
        p.setY((float) (uuu * anchor1.getY() + 3.0D * uu * t * control.getY() + 3.0D * u * tt * control2.getY() + ttt * anchor2.getY()));

        result.addItem(p);
        t += dd;
      }

      // The next curve starts at this curve's end point
      anchor2.copyInto(anchor1);
    }

    return result.toArray(new FloatPoint[0]);
  }
}
