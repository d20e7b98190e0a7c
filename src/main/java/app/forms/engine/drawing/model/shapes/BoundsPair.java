/*
 * Holds four points describing a cubic curve: origin and x2y2 are the endpoints, and x1y1 and
 * corner are the inner control points. The three-point constructor derives the inner points from a
 * quadratic description. copy and getValue make duplicates through copyTo. Getters hand out the
 * stored point objects and setters store the given reference, so a caller and the pair can end up
 * sharing a point.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class BoundsPair extends BaseValueSupplier<BoundsPair> {
   private FloatPoint origin = new FloatPoint();
   private FloatPoint x1y1 = new FloatPoint();
   private FloatPoint corner = new FloatPoint();
   private FloatPoint x2y2 = new FloatPoint();

   public BoundsPair() {
   }

   // The inner points are the cubic control points of the quadratic curve corner1 -> corner2 -> offset.
   public BoundsPair(FloatPoint corner1, FloatPoint corner2, FloatPoint offset) {
      // The endpoints are written into the pair's own point objects with copyTo, while the inner
      // points are new objects. Example: corner1 (0,0), corner2 (3,3) and offset (6,0) give x1y1
      // (2,2) and corner (4,2).
      corner1.copyTo(this.origin);
      this.x1y1 = new FloatPoint(average(corner1.getX(), corner2.getX()), average(corner1.getY(), corner2.getY()));
      this.corner = new FloatPoint(average(offset.getX(), corner2.getX()), average(offset.getY(), corner2.getY()));
      offset.copyTo(this.x2y2);
   }

   // Weighted mean: one third of the way from p2 toward p1.
   private static float average(float p1, float p2) {
      // Example: average(0, 3) is (0 + 6) / 3 = 2.
      return (p1 + p2 * 2.0F) / 3.0F;
   }

   @Override
   public void setValue2(Object value) {
      // The argument is the destination: this pair's points are written into it. A value that is
      // not a BoundsPair makes the cast throw.
      this.copyTo((BoundsPair)value);
   }

   @Override
   public Object getValue() {
      return this.copy();
   }

   public BoundsPair copy() {
      BoundsPair point = new BoundsPair();
      this.copyTo(point);
      return point;
   }

   public void copyX1Y1To(FloatPoint point) {
      // The argument is the source and x1y1 is overwritten. The other copy*To methods work the
      // same way.
      point.copyTo(this.x1y1);
   }

   public FloatPoint getX1Y1() {
      return this.x1y1;
   }

   public void copyX2Y2To(FloatPoint point) {
      point.copyTo(this.x2y2);
   }

   public FloatPoint getX2Y2() {
      return this.x2y2;
   }

   public void copyCornerTo(FloatPoint point) {
      point.copyTo(this.corner);
   }

   public FloatPoint getCorner() {
      return this.corner;
   }

   public void copyOriginTo(FloatPoint point) {
      point.copyTo(this.origin);
   }

   public FloatPoint getOrigin() {
      return this.origin;
   }

   public void setOrigin(FloatPoint value) {
      this.origin = value;
   }

   public void setX1Y1(FloatPoint value) {
      this.x1y1 = value;
   }

   public void setCorner(FloatPoint value) {
      this.corner = value;
   }

   public void setX2Y2(FloatPoint value) {
      this.x2y2 = value;
   }

   public void copyTo(BoundsPair pair) {
      // Each field of the target is overwritten in place, so the target keeps its own point
      // objects.
      this.origin.copyTo(pair.origin);
      this.x1y1.copyTo(pair.x1y1);
      this.corner.copyTo(pair.corner);
      this.x2y2.copyTo(pair.x2y2);
   }

   @Override
   public boolean equals(Object o) {
      if (ReferenceUtil.refEquals(null, o)) {
         return false;
      } else if (ReferenceUtil.refEquals(this, o)) {
         return true;
      } else if (!(o instanceof BoundsPair)) {
         return false;
      } else {
         BoundsPair pair = (BoundsPair)o;
         return ReferenceUtil.valuesEqual(pair.origin, this.origin)
            && ReferenceUtil.valuesEqual(pair.x1y1, this.x1y1)
            && ReferenceUtil.valuesEqual(pair.corner, this.corner)
            && ReferenceUtil.valuesEqual(pair.x2y2, this.x2y2);
      }
   }

   @Override
   public int hashCode() {
      // The four point hashes are joined with bitwise OR, so pairs that are equal field by field
      // give the same hash.
      return this.x1y1.hashCode() | this.corner.hashCode() | this.x2y2.hashCode() | this.origin.hashCode();
   }
}
