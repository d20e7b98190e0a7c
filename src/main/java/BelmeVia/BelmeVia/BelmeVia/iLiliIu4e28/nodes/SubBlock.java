package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Comment record that keeps only its count; the count is the default value reported to
 * IntValueBase, 0 until setCount is called.
 */
public final class SubBlock extends IntValueBase {
   private int count;

   public SubBlock(Frame2 frame) {
      super(frame);
   }

   public final void setCount(int count) {
      this.count = count;
   }

   @Override
   public final int getDefaultValue() {
      return count;
   }
}
