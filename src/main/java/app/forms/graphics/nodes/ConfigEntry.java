/*
 * Stores a short flag, an IntList handle, a Header style and a double weight on top of the int
 * value from IntHolder, and every accessor reads or writes a field with no checks.
 */
package app.forms.graphics.nodes;

import app.forms.util.data.common.lists.IntList;
import lib.imaging.vector.core.model.Header;

public class ConfigEntry extends IntHolder {
   private short flag;
   private IntList handle;
   private Header style;
   private double weight;

   public final void setWeight(double weight) {
      this.weight = weight;
   }

   public final Header getStyle() {
      return this.style;
   }

   public final void setFlag(short flag) {
      this.flag = flag;
   }

   /**
    * Keeps the list object as passed, so changes made through another reference to it show here.
    */
   public final void setHandle(IntList handle) {
      this.handle = handle;
   }

   public final void setStyle(Header style) {
      this.style = style;
   }

   public final double getWeight() {
      return this.weight;
   }

   public final short getFlag() {
      return this.flag;
   }

   public final IntList getHandle() {
      return this.handle;
   }
}
