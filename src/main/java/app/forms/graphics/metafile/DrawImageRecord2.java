/*
 * Fills a region looked up in the render context by the record's value, then passes on to the base
 * render. It fails with SyncException when no region is found for that value. The record type is
 * 16-bit 0x12b.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class DrawImageRecord2 extends ShortRecord {

   @Override
   public final void render(RenderContext context, WmfImage image, int recordIndex) throws SyncException {
      RectRegion Rr = context.getRegion(this.value);
      if (Rr == null) {
         throw new SyncException("MetafileImage broken.");
      }
      context.fillShape(Rr);
      super.render(context, image, recordIndex);
   }

   @Override
   public final short getRecordType() {
      return 0x12b;
   }
}
