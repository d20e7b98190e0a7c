/*
 * Holds a byte array, a point array and a bounds rectangle for one node. The two arrays are stored
 * and returned by reference and stay null until set. The rectangle is one instance owned by the
 * node: setRect fills it and copyRectTo reads it out.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class BytePointsNode extends ExtNode {
   private byte[] bytes;
   private app.forms.imaging.drawing.Point2[] points;
   private app.forms.imaging.drawing.Rect2 rect = new app.forms.imaging.drawing.Rect2();

   public BytePointsNode(Frame2 callback) {
      super(callback);
   }

   public final void setBytes(byte[] value) {
      bytes = value;
   }

   /**
    * Returns the held rectangle itself, so changes made through the result alter this node's
    * bounds.
    */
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
