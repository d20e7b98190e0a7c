/*
 * Extends Marker2 with a single integer value, exposed through a getter and a setter.
 */
package app.forms.graphics.vector.format.records;

public class ValueRecord extends Marker2 {
   private int value;

   public final int getValue() {
      return this.value;
   }

   public final void setValue(int value) {
      this.value = value;
   }
}
