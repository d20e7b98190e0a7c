/*
 * A color record of type 24 played back on the EMF path. It passes the inherited color to
 * setTextColor() before the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SetTextColorRecord extends AbstractBrushColorRecord {
  @Override
  public final void playback(RenderContext context, EmfMetafile metafile, int recIndex) throws SyncException {
    context.setTextColor(this.color);
    super.playback(context, metafile, recIndex);
  }

  @Override
  public final int getRecordType() {
    return 24;
  }
}
