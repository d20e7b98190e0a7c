package app.forms.graphics.vector.format.records;

import app.forms.drawing.metafile.engine.nodes.StyledNode;

/**
 * Base for records that carry a style handle, which starts as a fresh handle rather than null.
 * They are EMF+ graphics objects (path, region, font, string format, ...) kept in the player's
 * object table.
 */
public abstract class StyledRecord extends Base implements StyledNode {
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
