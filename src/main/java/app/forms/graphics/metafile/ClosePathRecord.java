/*
 * A record with no payload that, on playback, closes the context's current path only while a path
 * is open. Any exception from closePath() is discarded, and playback continues.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class ClosePathRecord extends NullPayloadRecord {
  @Override
  public final void playback(RenderContext context, EmfMetafile metafile, int recIndex) throws SyncException {
    if (context.pathOpen) {
      try {
        context.state.path.closePath();
      }
      catch (Exception e) {
      }
    }
    super.playback(context, metafile, recIndex);
  }

  @Override
  public final int getRecordType() {
    return 61;
  }
}
