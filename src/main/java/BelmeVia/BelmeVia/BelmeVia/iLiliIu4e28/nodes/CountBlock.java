/*
 * Node whose default integer value is a stored count, zero until setCount is called, whichever
 * constructor built it.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class CountBlock extends IntValueBase {
   private int count;

   public CountBlock() {
      super(70);
      this.count = 0;
   }

   public CountBlock(Frame2 frame) {
      super(frame);
   }

   public final void setCount(int count) {
      this.count = count;
   }

   @Override
   public final int getDefaultValue() {
      return this.count;
   }
}
