/*
 * Mutable int holder; as a map value it lets the mapped color change in place.
 */
package app.forms.imaging.internal.common.quantization;

public class MappedIndex {
   private int value;

   public MappedIndex(int value) {
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }

   public void setValue(int value) {
      this.value = value;
   }
}
