package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

final class ClipRegionRecord extends ShortValueRecord {
   @Override
   public final void render(RenderContext context, DecimalConverter converter, int index) throws MetafileException {
      context.selectClipRegion(this.value);
      super.render(context, converter, index);
   }

   @Override
   public final short getWmfType() {
      return 259;
   }
}
