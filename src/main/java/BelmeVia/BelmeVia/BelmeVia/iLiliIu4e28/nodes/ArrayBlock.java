/*
 * Node holding an array of points and a rectangle buffer; accept fills the buffer by passing it as
 * the target of the incoming rect's copyTo.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class ArrayBlock extends ExtNode {
   private Point2[] entries;
   private Rect2 buffer = new Rect2();

   public ArrayBlock() {
      super(6);
   }

   public ArrayBlock(Frame2 frame) {
      super(frame);
   }

   public final Rect2 getBuffer() {
      return this.buffer;
   }

   public final Point2[] getEntries() {
      return this.entries;
   }

   public final void setEntries(Point2[] entries) {
      this.entries = entries;
   }

   /**
    * The buffer object is never replaced, so rects returned earlier by getBuffer see what accept
    * writes.
    */
   public final void accept(Rect2 rect) {
      rect.copyTo(this.buffer);
   }
}
