/*
 * A short-valued record of type 300. Its render looks up the region indexed by value and passes it
 * to clipTo() with mode 5.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class SelectImageRecord extends ShortRecord
{
  public SelectImageRecord() {}

  @Override
  public final void render(RenderContext context, WmfImage metafile, int recIndex)
    throws SyncException
  {
    context.clipTo(context.getRegion(this.value), 5);
    super.render(context, metafile, recIndex);
  }

  @Override
  public final short getRecordType() {
    return 300;
  }
}
