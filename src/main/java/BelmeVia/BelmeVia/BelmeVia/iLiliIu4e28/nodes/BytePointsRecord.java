/*
 * Has the same layout as BytePointsNode: a byte array and a point array kept by reference, plus
 * one owned bounds rectangle that setRect fills and copyRectTo reads out. Unlike that class, it
 * can also be built without a callback.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class BytePointsRecord extends ExtNode {
   private byte[] bytes;
   private app.forms.imaging.drawing.Point2[] points;
   private app.forms.imaging.drawing.Rect2 rect = new app.forms.imaging.drawing.Rect2();

   /**
    * Passes the fixed code 56 to the superclass instead of a callback.
    */
   public BytePointsRecord() {
      super(56);
   }

   public BytePointsRecord(Frame2 callback) {
      super(callback);
   }

   public final void setBytes(byte[] value) {
      bytes = value;
   }

   public final app.forms.imaging.drawing.Rect2 getRect() {
      return rect;
   }

   public final app.forms.imaging.drawing.Point2[] getPoints() {
      return points;
   }

   public final byte[] getBytes() {
      return bytes;
   }

   /**
    * Takes the bounds read from the record; the values are copied into the held rect.
    */
   public final void setRect(app.forms.imaging.drawing.Rect2 value) {
      value.copyTo(rect);
   }

   public final void copyRectTo(app.forms.imaging.drawing.Rect2 target) {
      rect.copyTo(target);
   }

   public final void setPoints(app.forms.imaging.drawing.Point2[] value) {
      points = value;
   }
}
