package app.forms.graphics.vector.format.records;

/**
 * Base for records that carry a style handle, which starts as a fresh handle rather than null.
 */
public abstract class StyledRecord extends Base {
   private PackedHandle style = new PackedHandle();

   protected StyledRecord() {
   }

   /**
    * Accepts null, replacing the default handle.
    */
   public final void setStyle(PackedHandle style) {
      this.style = style;
   }

   public final PackedHandle getStyle() {
      return this.style;
   }
}
