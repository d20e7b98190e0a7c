/*
 * Makes the inherited getDefaultValue report the last limit passed to setLimit, which is zero
 * until setLimit is called.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public abstract class ExtBlock extends IntValueBase {
   private int limit;

   protected ExtBlock(Frame2 callback) {
      super(callback);
   }

   public final void setLimit(int value) {
      limit = value;
   }

   @Override
   public final int getDefaultValue() {
      return limit;
   }
}
