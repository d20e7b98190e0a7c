package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * The no-argument constructor passes the fixed code 87; the pairs array starts null and is kept
 * by reference.
 */
public final class PointListRecord extends ExtNode {
   private app.forms.imaging.drawing.Point2[] pairs;
   private app.forms.imaging.drawing.Rect2 rect = new app.forms.imaging.drawing.Rect2();

   public PointListRecord() {
      super(87);
   }

   public PointListRecord(Frame2 callback) {
      super(callback);
   }

   public final app.forms.imaging.drawing.Rect2 getRect() {
      return rect;
   }

   public final app.forms.imaging.drawing.Point2[] getPairs() {
      return pairs;
   }

   public final void setPairs(app.forms.imaging.drawing.Point2[] value) {
      pairs = value;
   }

   /**
    * Copies the owned rect into the caller's target.
    */
   public final void copyRectTo(app.forms.imaging.drawing.Rect2 target) {
      rect.copyTo(target);
   }

   /**
    * Takes the bounds read from the record; the values are copied into the held rect.
    */
   public final void setRect(app.forms.imaging.drawing.Rect2 value) {
      value.copyTo(rect);
   }
}
