/*
 * Adds one int value to SizedFrame. The no-argument constructor passes the fixed code 57 to the
 * superclass, and the other constructor forwards a callback.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class ClipRecord extends SizedFrame {
   private int value;

   public ClipRecord() {
      super(57);
   }

   public ClipRecord(Frame2 callback) {
      super(callback);
   }

   public final int getValue() {
      return value;
   }

   public final void setValue(int value) {
      this.value = value;
   }
}
