/*
 * Encodes four corner points as a tag followed by eight 32-bit coordinates. The copy methods hand
 * each stored corner to Point2.copyTo. The stored Point2 instances are created once and never
 * replaced.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.drawing.Point2;

public class BoundsPacket extends BasePacket {
   private Point2 topRight = new Point2();
   private Point2 topLeft = new Point2();
   private Point2 bottomRight = new Point2();
   private Point2 bottomLeft = new Point2();

   @Override
   protected final byte[] encode() {
      // 36 bytes: 4 for the tag plus 8 coordinates of 4 bytes each.
      byte[] data = new byte[36];
      ByteUtils.writeLowInt(1665684045L, data, 0);
      // The output order is bottomRight, bottomLeft, topRight, topLeft, with X before Y, at
      // offsets 4 to 32. This is not the order of the fields. Masking sends a coordinate of -1 as
      // 4294967295.
      ByteUtils.writeLowInt((long)this.bottomRight.getCoordX() & 0xffffffffL, data, 4);
      ByteUtils.writeLowInt((long)this.bottomRight.getCoordY() & 0xffffffffL, data, 8);
      ByteUtils.writeLowInt((long)this.bottomLeft.getCoordX() & 0xffffffffL, data, 12);
      ByteUtils.writeLowInt((long)this.bottomLeft.getCoordY() & 0xffffffffL, data, 16);
      ByteUtils.writeLowInt((long)this.topRight.getCoordX() & 0xffffffffL, data, 20);
      ByteUtils.writeLowInt((long)this.topRight.getCoordY() & 0xffffffffL, data, 24);
      ByteUtils.writeLowInt((long)this.topLeft.getCoordX() & 0xffffffffL, data, 28);
      ByteUtils.writeLowInt((long)this.topLeft.getCoordY() & 0xffffffffL, data, 32);
      return data;
   }

   public void copyBottomRightTo(Point2 point) {
      // Calls point.copyTo with the stored corner as its argument. PathPacket.decode uses the same
      // call to write a new color into an existing segment.
      point.copyTo(this.bottomRight);
   }

   public void copyBottomLeftTo(Point2 point) {
      point.copyTo(this.bottomLeft);
   }

   public void copyTopRightTo(Point2 point) {
      point.copyTo(this.topRight);
   }

   public void copyTopLeftTo(Point2 point) {
      point.copyTo(this.topLeft);
   }
}
