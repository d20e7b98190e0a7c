/*
 * Holds the bounding rectangle of an ellipse, with a start angle and a sweep in degrees, and turns
 * that arc into a chain of cubic Bezier segments. The constructor copies the rectangle's corner
 * and size into the object's own fields. getHalfSize and getCenter derive the radii and centre
 * from those fields on every call. toBearing and pointAtAngle map angles onto the ellipse, and
 * buildArcSegments uses them to cut the sweep into pieces of at most 45 degrees.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.impl.util.AngleUtil;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class GeodesicCircle {
   private final FloatPoint corner;
   private final FloatSize unit;
   private double startAngle;
   private double sweepAngle;

   public GeodesicCircle(FloatRectangle rectangle) {
      this(rectangle, 0.0D, 360.0D);
   }

   public GeodesicCircle(FloatRectangle rectangle, double startAngle, double sweepAngle) {
      this.corner = FloatPoint.EMPTY.copy();
      this.unit = FloatSize.EMPTY.copy();
      rectangle.toPoint().copyTo(this.corner);
      rectangle.getSize().copyTo(this.unit);
      this.startAngle = startAngle;
      this.sweepAngle = sweepAngle;
   }

   /**
    * Converts a radian angle seen from the centre into the ellipse's parametric angle by dividing
    * sine and cosine by the vertical and horizontal radii; on a circle the result equals the input
    * angle.
    */
   private double toBearing(double angle) {
      FloatSize unit = this.getHalfSize();
      return Math.atan2(1.0D / unit.getHeight() * Math.sin(angle), 1.0D / unit.getWidth() * Math.cos(
            angle));
   }

   /**
    * Uses the parametric angle so the returned point lies on the ellipse along the requested
    * direction, instead of on a stretched circle.
    */
   private FloatPoint pointAtAngle(double angle) {
      double bearing = this.toBearing(angle);
      FloatSize unit = this.getHalfSize();
      FloatPoint center = this.getCenter();
      return new FloatPoint((float)(center.getX() + unit.getWidth() * Math.cos(bearing)), (float)(center.getY() + unit.getHeight() * Math.sin(bearing)));
   }

   public FloatPoint getStartPoint() {
      return this.pointAtAngle(AngleUtil.toRadians(this.startAngle));
   }

   public BoundsPair[] buildArcSegments() {
      // Counts whole 45-degree pieces, adds one for any remainder, and caps the total at 8; for
      // example, a sweep of 100 gives 2, plus 1 for the leftover 10, so 3 segments. A sweep of 0
      // gives an empty array.
      int count = Conversions.doubleToInt(MathUtils.absDouble(this.sweepAngle) / 45.0D);
      count = MathUtils.minInt(sweepAngle % 45.0D != 0.0D ? count + 1 : count,
                               Conversions.doubleToInt(8.0D));
      BoundsPair[] pairs = new BoundsPair[count];
      double angle = this.startAngle;
      // The sign of the sweep sets the direction of each step, so negative sweeps walk clockwise
      // in angle.
      double sweep = MathUtils.signDouble(this.sweepAngle);

      // Each segment spans at most 45 degrees and is approximated by a cubic Bezier curve.
      for(int i = 0; i < pairs.length; ++i) {
         // Each step is 45 degrees or whatever remains of the sweep; start 0 and sweep 100 yield
         // steps of 45, 45 and 10.
         double step = MathUtils.minDouble(45.0D, MathUtils.absDouble(
               this.startAngle + this.sweepAngle - angle)) * sweep;
         double position1 = AngleUtil.toRadians(angle);
         double quarter = AngleUtil.toRadians(step);
         double origin = this.toBearing(position1);
         double x2y2 = position1 + quarter;
         double y2 = this.toBearing(x2y2);
         double delta = y2 - origin;
         // Sets the control-arm length as a fraction of the tangent vector; for a 45-degree
         // parametric span alpha is about 0.265.
         double alpha = Math.sin(delta) * (Math.sqrt(MathUtils.power(MathUtils.tangent(delta / 2.0D), 2.0D) * 3.0D + 4.0D) - 1.0D)
               / 3.0D;
         BoundsPair pair = new BoundsPair();
         pair.setOrigin(this.pointAtAngle(position1));
         pair.setX2Y2(this.pointAtAngle(x2y2));
         FloatSize unit = this.getHalfSize();
         FloatPoint start = pair.getOrigin();
         FloatPoint end = pair.getX2Y2();
         // The first control point leaves the start point along the ellipse tangent (-rx·sin,
         // ry·cos) at the start bearing.
         pair.setX1Y1(new FloatPoint((float)
               (start.getX()-alpha * unit.getWidth() * Math.sin(origin)), 
               (float) (start.getY() + alpha * unit.getHeight() * Math.cos(origin))
         ));
         // The second control point is pulled back from the end point against the tangent at the
         // end bearing, so adjacent segments join smoothly.
         pair.setCorner(new FloatPoint(
            (float)(end.getX() + alpha * unit.getWidth() * Math.sin(y2)), (float)(end.getY() - alpha * unit.getHeight() * Math.cos(y2))
         ));
         pairs[i] = pair;
         angle += step;
      }

      return pairs;
   }

   public FloatPoint getCenter() {
      return new FloatPoint(this.corner.getX() + this.getHalfSize().getWidth(), this.corner.getY() + this.getHalfSize().getHeight());
   }

   public FloatSize getHalfSize() {
      return new FloatSize(this.unit.getWidth() / 2.0F, this.unit.getHeight() / 2.0F);
   }
}
