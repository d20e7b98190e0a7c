/*
 * Applies the path built up in the render state as a clip, using value as the mode, then clears
 * the stored path.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.geom.GeneralPath;

final class ClipPathRecord extends IntValueRecord {
  ClipPathRecord() {
  }

  ClipPathRecord(final int i) {
    value = 5;
  }

  @Override
  public final void playback(final RenderContext ctx, final app.forms.graphics.metafile.EmfMetafile metafile, final int type)
      throws app.forms.core.exceptions.SyncException {
    final int mode = value;
    GeneralPath iclip = ctx.state.path;
    // With no pending path nothing is clipped, and the base playback still runs.
    if (iclip != null) {
      ctx.clipTo(iclip, mode);
      ctx.state.path = null;
    }
    super.playback(ctx, metafile, type);
  }

  @Override
  public final int getRecordType() {
    return 67;
  }
}
