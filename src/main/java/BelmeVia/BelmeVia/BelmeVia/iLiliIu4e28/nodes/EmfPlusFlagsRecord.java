/*
 * Carries a single int flags word that is stored and returned unchanged. It is built either with
 * the fixed code 40 or from a callback frame.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class EmfPlusFlagsRecord extends Frame2 {
   private int flags;

   public EmfPlusFlagsRecord() {
      super(40);
   }

   public EmfPlusFlagsRecord(Frame2 callback) {
      super(callback);
   }

   public final int getFlags() {
      return flags;
   }

   public final void setFlags(int value) {
      flags = value;
   }
}
