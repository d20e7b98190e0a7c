package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * The no-argument constructor passes the fixed code 42; the only state is the owned rect.
 */
public final class ListNode2 extends ExtNode {
   private app.forms.imaging.drawing.Rect2 rect = new app.forms.imaging.drawing.Rect2();

   public ListNode2() {
      super(42);
   }

   public ListNode2(Frame2 callback) {
      super(callback);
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

   /**
    * Returns the live rect, not a copy.
    */
   public final app.forms.imaging.drawing.Rect2 getRect() {
      return rect;
   }
}
