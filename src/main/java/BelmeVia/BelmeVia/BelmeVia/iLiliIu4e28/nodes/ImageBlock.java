package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * ExtBlock that also owns a rect; its default value still comes from the inherited limit.
 */
public final class ImageBlock extends ExtBlock {
   /**
    * No getter returns this object; readers get its values only through copyRectTo.
    */
   private app.forms.imaging.drawing.Rect2 rect = new app.forms.imaging.drawing.Rect2();

   public ImageBlock(Frame2 callback) {
      super(callback);
   }

   /**
    * Copies into target, since the rect itself is never exposed.
    */
   public final void copyRectTo(app.forms.imaging.drawing.Rect2 target) {
      rect.copyTo(target);
   }

   /**
    * Takes the output rectangle read from the record; the values are copied into the held rect.
    */
   public final void setRect(app.forms.imaging.drawing.Rect2 value) {
      // A null value throws NullPointerException.
      value.copyTo(rect);
   }
}
