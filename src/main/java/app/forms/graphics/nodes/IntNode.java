/*
 * Extends IntHolder with a second int, so it holds two ints in total.
 */
package app.forms.graphics.nodes;

public class IntNode extends IntHolder {
   private int secondValue;

   public final void setSecondValue(int secondValue) {
      this.secondValue = secondValue;
   }

   public final int getSecondValue() {
      return this.secondValue;
   }
}
