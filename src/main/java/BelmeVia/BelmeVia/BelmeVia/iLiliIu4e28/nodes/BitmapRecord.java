package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * ExtBlock with one extra int; its default value still comes from the inherited limit.
 */
public final class BitmapRecord extends ExtBlock {
   private int value;
   private app.forms.metafile.emf.geom.RectData rect = new app.forms.metafile.emf.geom.RectData();

   public BitmapRecord(Frame2 callback) {
      super(callback);
   }

   public final int getValue() {
      return value;
   }

   public final void setValue(int value) {
      this.value = value;
   }

   /**
    * Copies the owned rect into target, which must not be null.
    */
   public final void copyRectTo(app.forms.metafile.emf.geom.RectData target) {
      target.set(rect);
   }
}
