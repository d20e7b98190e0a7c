/*
 * Node with only a rectangle buffer, created once and passed by accept as the target of the
 * incoming rect's copyTo.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class RefBlock extends ExtNode {
   private Rect2 buffer = new Rect2();

   public RefBlock() {
      super(62);
   }

   public RefBlock(Frame2 frame) {
      super(frame);
   }

   public final Rect2 getBuffer() {
      return this.buffer;
   }

   public final void accept(Rect2 rect) {
      rect.copyTo(this.buffer);
   }
}
