/*
 * Pairs a point array with an owned bounds rectangle. The array is kept by reference and stays
 * null until setPoints runs. setRect fills the rectangle, and getRect exposes that same instance,
 * so edits through it change the node.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class PointListNode extends ExtNode {
   private app.forms.imaging.drawing.Point2[] points;
   private app.forms.imaging.drawing.Rect2 rect = new app.forms.imaging.drawing.Rect2();

   /**
    * Passes the fixed code 85 to the superclass instead of a callback.
    */
   public PointListNode() {
      super(85);
   }

   public PointListNode(Frame2 callback) {
      super(callback);
   }

   public final app.forms.imaging.drawing.Rect2 getRect() {
      return rect;
   }

   public final app.forms.imaging.drawing.Point2[] getPoints() {
      return points;
   }

   public final void setPoints(app.forms.imaging.drawing.Point2[] value) {
      points = value;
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
}
