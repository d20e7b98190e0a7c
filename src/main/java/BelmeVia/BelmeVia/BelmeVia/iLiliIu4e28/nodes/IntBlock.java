/*
 * Node that adds one settable integer index, zero until set, to what SizedFrame carries.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class IntBlock extends SizedFrame {
   private int index;

   public IntBlock() {
      super(18);
   }

   public IntBlock(Frame2 frame) {
      super(frame);
   }

   public final int getIndex() {
      return this.index;
   }

   public final void setIndex(int index) {
      this.index = index;
   }
}
