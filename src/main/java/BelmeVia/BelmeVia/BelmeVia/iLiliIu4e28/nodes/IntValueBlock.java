/*
 * Node that adds one settable integer ordinal, zero until setOrdinal is called, to what SizedFrame
 * carries.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class IntValueBlock extends SizedFrame {
   private int ordinal;

   public IntValueBlock() {
      super(19);
   }

   public IntValueBlock(Frame2 frame) {
      super(frame);
   }

   public final int getOrdinal() {
      return this.ordinal;
   }

   public final void setOrdinal(int ordinal) {
      this.ordinal = ordinal;
   }
}
