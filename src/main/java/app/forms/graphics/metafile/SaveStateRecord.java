/*
 * A record of type 30 with no payload whose render saves the context's drawing state. This is the
 * same call DrawImageRecord pairs with restore(-1).
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class SaveStateRecord extends EmptyRecord {
  public SaveStateRecord() {}

  @Override
  public final void render(RenderContext context, WmfImage metafile, int recIndex) throws SyncException {
    context.saveState();
    super.render(context, metafile, recIndex);
  }

  @Override
  public final short getRecordType() {
    return 30;
  }
}
