/*
 * Holds one int value under a parent frame. The value starts at zero, and setValue overwrites it
 * without checks.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class ValueNode extends Frame2 {
   private int value;

   public ValueNode(Frame2 parent) {
      super(parent);
   }

   public final int getValue() {
      return value;
   }

   public final void setValue(int value) {
      this.value = value;
   }
}
