/*
 * Settable record of a scale, a bias, a mode and an ArrayConfig array, plus a rectangle buffer
 * filled through accept. Setters store values as given, with no range checks.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class FloatBlock extends ExtNode {
   private Rect2 buffer = new Rect2();
   private float scale;
   private int mode;
   private app.forms.imaging.records.ArrayConfig[] ranges;
   private float bias;

   public FloatBlock() {
      super(97);
   }

   public FloatBlock(Frame2 frame) {
      super(frame);
   }

   public final float getBias() {
      return this.bias;
   }

   public final void setScale(float scale) {
      this.scale = scale;
   }

   public final Rect2 getBuffer() {
      return this.buffer;
   }

   /**
    * Keeps the caller's array reference, so later edits to that array show through getRanges.
    */
   public final void setRanges(app.forms.imaging.records.ArrayConfig[] ranges) {
      this.ranges = ranges;
   }

   public final void setBias(float bias) {
      this.bias = bias;
   }

   public final app.forms.imaging.records.ArrayConfig[] getRanges() {
      return this.ranges;
   }

   public final int getMode() {
      return this.mode;
   }

   public final void setMode(int mode) {
      this.mode = mode;
   }

   /**
    * Passes the owned buffer as copyTo's target; the buffer object itself is never replaced.
    */
   public final void accept(Rect2 rect) {
      rect.copyTo(this.buffer);
   }

   public final float getScale() {
      return this.scale;
   }
}
