package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * The no-argument constructor passes the fixed code 42; the only state is the owned rect.
 */
public final class ListNode2 extends ExtNode {
   private app.forms.metafile.emf.geom.RectData rect = new app.forms.metafile.emf.geom.RectData();

   public ListNode2() {
      super(42);
   }

   public ListNode2(Frame2 callback) {
      super(callback);
   }

   public final void copyRectTo(app.forms.metafile.emf.geom.RectData target) {
      target.set(rect);
   }

   /**
    * Returns the live rect, not a copy.
    */
   public final app.forms.metafile.emf.geom.RectData getRect() {
      return rect;
   }
}
