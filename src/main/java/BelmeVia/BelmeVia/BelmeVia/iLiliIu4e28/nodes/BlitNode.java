package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Bit-block transfer record: destination rectangle, raster operation, source origin, source
 * transform, source background colour, colour usage and the source bitmap, all stored without checks.
 */
public final class BlitNode extends BaseGeometry {
   /**
    * Null until setTuple; the Box is kept by reference, so later changes to it show through
    * getTuple.
    */
   private app.forms.imaging.drawing.Box tuple;
   /**
    * Null until setBitmap; kept by reference like the tuple.
    */
   private app.forms.core.records.Texture bitmap;
   /**
    * The integer fields start at 0 and take negative values as given.
    */
   private int destX;
   private int destY;
   private int destWidth;
   private int destHeight;
   private int rasterOperation;
   private int sourceX;
   private int sourceY;
   private int color;
   private int usage;
   /**
    * The bounds is created once per instance and never replaced, so getBounds always returns that same
    * object.
    */
   private app.forms.imaging.drawing.Rect2 bounds = new app.forms.imaging.drawing.Rect2();

   public BlitNode(Frame2 callback) {
      super(callback);
   }

   public final void setSourceX(int sourceX) {
      this.sourceX = sourceX;
   }

   public final void setDestX(int value) {
      destX = value;
   }

   public final int getDestX() {
      return destX;
   }

   public final int getSourceX() {
      return sourceX;
   }

   public final int getDestHeight() {
      return destHeight;
   }

   public final void setDestY(int value) {
      destY = value;
   }

   public final int getDestY() {
      return destY;
   }

   public final void setDestWidth(int value) {
      destWidth = value;
   }

   public final int getDestWidth() {
      return destWidth;
   }

   public final void setDestHeight(int value) {
      destHeight = value;
   }

   public final void setRasterOperation(int value) {
      rasterOperation = value;
   }

   public final int getRasterOperation() {
      return rasterOperation;
   }

   public final void setSourceY(int value) {
      sourceY = value;
   }

   public final int getSourceY() {
      return sourceY;
   }

   public final void setColor(int value) {
      color = value;
   }

   public final int getColor() {
      return color;
   }

   public final void setUsage(int value) {
      usage = value;
   }

   public final int getUsage() {
      return usage;
   }

   /**
    * Copies into the caller's object through RectData.set, so later edits to target leave this
    * node's bounds unchanged.
    */
   public final void copyBoundsTo(app.forms.imaging.drawing.Rect2 target) {
      bounds.copyTo(target);
   }

   /**
    * Returns the live bounds rather than a copy, so changes the caller makes show up here.
    */
   public final app.forms.imaging.drawing.Rect2 getBounds() {
      return bounds;
   }

   public final void setTuple(app.forms.imaging.drawing.Box value) {
      tuple = value;
   }

   public final app.forms.imaging.drawing.Box getTuple() {
      return tuple;
   }

   public final void setBitmap(app.forms.core.records.Texture value) {
      bitmap = value;
   }

   public final app.forms.core.records.Texture getBitmap() {
      return bitmap;
   }

   /**
    * Takes the bounds read from the record; the values are copied into the held rect.
    */
   public final void setBounds(app.forms.imaging.drawing.Rect2 value) {
      // References taken earlier from getBounds see these values; a null value throws
      // NullPointerException.
      value.copyTo(bounds);
   }
}
