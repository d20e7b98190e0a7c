/*
 * Models an arc-style record that stores two end points followed by a bounding rectangle, and
 * turns them into a Java2D arc. read and write handle the two points first, then hand the rest to
 * the rectangle base class, so both keep the same byte order. toArc turns each point into an angle
 * about the centre of the bounds, picks the sweep from a direction flag, and builds an Arc2D
 * inside the bounds.
 */
package app.forms.graphics.metafile;

import java.awt.Point;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import lib.graphics.metafile.format.exceptions.MetafileException;

abstract class ArcRecord2 extends AbstractRectRecord {
   private Point startPoint;
   private Point endPoint;

   // angle of the point around the centre of the bounds, in degrees within [0, 360)
   private final float angleOf(Point point) {
      // The result is negated so that a point above the centre (negative dy in y-down space) gives
      // a positive angle. For example, a point straight right of the centre gives 0 and a point
      // straight above it gives 90.
      double centerX = this.bounds.getCenterX();
      double centerY = this.bounds.getCenterY();
      double dx = (double)point.x - centerX;
      double dy = (double)point.y - centerY;
      double distance = Math.sqrt(dx * dx + dy * dy);
      float angle = (float)(-Math.atan2(dy / distance, dx / distance) * 180.0 / Math.PI);
      return angle < 0.0F ? angle + 360.0F : angle;
   }

   @Override
   public final void read(byte[] data, int offset, int length) throws MetafileException, IOException {
      // Each point is stored y first, so x is read from offset + 2 and y from offset.
      this.startPoint = new Point(EmfMetafileReader.readShort(data, offset + 2), EmfMetafileReader.readShort(data, offset));
      offset += 4;
      this.endPoint = new Point(EmfMetafileReader.readShort(data, offset + 2), EmfMetafileReader.readShort(data, offset));
      offset += 4;
      // The rectangle follows the two 4-byte points, so the base class reads from the advanced
      // offset.
      super.read(data, offset, length);
   }

   @Override
   protected final int getDataSize() {
      return super.getDataSize() + 8;
   }

   protected final Arc2D.Float toArc(int direction, int arcType) {
      // The sweep runs from the angle of endPoint to the angle of startPoint. With direction 2 it
      // goes negative, so the end angle is moved below the start. Otherwise it goes positive.
      // Example: start 0 and end 90 give an extent of 90, but with direction 2 the end becomes
      // -270 and the extent is -270.
      float startAngle = this.angleOf(this.endPoint);
      float endAngle = this.angleOf(this.startPoint);
      if (direction == 2) {
         if (endAngle > startAngle) {
            endAngle -= 360.0F;
         }
      } else if (endAngle < startAngle) {
         endAngle += 360.0F;
      }

      float extent = endAngle - startAngle;
      // coinciding end points describe the full ellipse
      if (Math.abs(extent) < 1.0E-5) {
         extent = 360.0F;
      }

      // Width and height are reduced by one before the arc frame is built.
      Rectangle2D.Double frame = new Rectangle2D.Double(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth() - 1.0, this.bounds.getHeight() - 1.0);
      return new Arc2D.Float(frame, startAngle, extent, arcType);
   }

   @Override
   protected Object clone() {
      ArcRecord2 copy = (ArcRecord2)super.clone();
      // Both points are copied, so the clone and the original never share mutable Point objects.
      copy.endPoint = (Point)this.endPoint.clone();
      copy.startPoint = (Point)this.startPoint.clone();
      return copy;
   }

   @Override
   public final int write(byte[] data, int offset) {
      EmfMetafileReader.putPointYX(data, offset, this.startPoint);
      offset += 4;
      EmfMetafileReader.putPointYX(data, offset, this.endPoint);
      return super.write(data, offset + 4);
   }
}
