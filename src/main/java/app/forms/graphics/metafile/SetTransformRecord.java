/*
 * During render, sets the context's text alignment from the record's 16-bit value, then passes on
 * to the base render. The record type is 0x12e.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class SetTransformRecord extends ShortValueRecord {

   @Override
   public final void render(RenderContext context, WmfImage image, int recordIndex) throws SyncException {
      context.setTextAlign(this.value);
      super.render(context, image, recordIndex);
   }

   @Override
   public final short getRecordType() {
      return 0x12e;
   }
}
