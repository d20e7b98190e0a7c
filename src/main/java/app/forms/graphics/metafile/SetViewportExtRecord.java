/*
 * A size record of type 9 whose playback passes the inherited width and height to setWindowExt().
 * It then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SetViewportExtRecord extends SizeRecordBase {
  public SetViewportExtRecord() {}

  @Override
  public final void playback(RenderContext context, EmfMetafile metafile, int recIndex) throws SyncException {
    context.setWindowExt(this.reference.width, this.reference.height);
    super.playback(context, metafile, recIndex);
  }

  @Override
  public final int getRecordType() {
    return 9;
  }
}
