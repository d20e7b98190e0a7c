package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * ExtBlock that also owns a rect; its default value still comes from the inherited limit.
 */
public final class RectBlock extends ExtBlock {
   private app.forms.imaging.drawing.Rect2 rect = new app.forms.imaging.drawing.Rect2();

   public RectBlock(Frame2 callback) {
      super(callback);
   }

   /**
    * Copies into target, since the rect itself is never exposed.
    */
   public final void copyRectTo(app.forms.imaging.drawing.Rect2 target) {
      rect.copyTo(target);
   }
}
