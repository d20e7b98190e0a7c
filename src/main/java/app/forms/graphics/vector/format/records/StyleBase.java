package app.forms.graphics.vector.format.records;

import app.forms.drawing.metafile.engine.nodes.StyledNode;

/**
 * Empty base of the style-side records (ItemType, PdfObject, ByteSink, DctTransform); they are
 * EMF+ graphics objects kept in the player's object table.
 */
public
abstract
class StyleBase extends Entity implements StyledNode {
   /** The object's version header, as read before its data. */
   private PackedHandle version;

   /**
    * Stored as given. Null is not rejected.
    */
   public final void setVersion(PackedHandle version) {
      this.version = version;
   }
}
