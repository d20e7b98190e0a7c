package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * ExtBlock with one extra int; its default value still comes from the inherited limit.
 */
public final class BitmapRecord extends ExtBlock {
   private int value;
   private int count;
   private app.forms.imaging.drawing.Rect2 rect = new app.forms.imaging.drawing.Rect2();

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
    * The number of UTF-16 characters in the record's description.
    */
   public final int getCount() {
      return count;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   /**
    * Takes the bounds read from the record; the values are copied into the held rect.
    */
   public final void setBounds(app.forms.imaging.drawing.Rect2 value) {
      value.copyTo(rect);
   }

   /**
    * Copies the owned rect into target, which must not be null.
    */
   public final void copyRectTo(app.forms.imaging.drawing.Rect2 target) {
      rect.copyTo(target);
   }
}
