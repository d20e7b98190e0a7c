/*
 * Renders by setting the context's map mode to the stored short value and then deferring to the
 * base render. It reports record type 259.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import lib.graphics.metafile.format.exceptions.MetafileException;

final class ClipRegionRecord extends ShortValueRecord {
   @Override
   public final void render(RenderContext context, WmfImage converter, int index) throws MetafileException {
      context.setMapMode(this.value);
      super.render(context, converter, index);
   }

   @Override
   public final short getRecordType() {
      return 259;
   }
}
