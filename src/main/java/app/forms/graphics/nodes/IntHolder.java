/*
 * Adds one int value to Node2, and seven node types in these files extend it.
 */
package app.forms.graphics.nodes;

public class IntHolder extends Node2 {
   private int value;

   public final int getValue() {
      return this.value;
   }

   public final void setValue(int value) {
      this.value = value;
   }
}
