/*
 * Size-carrying record that, on playback, sets the canvas viewport extent from the reference width
 * and height, then runs the parent's playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SetPolyFillModeRecord extends SizeRecordBase
{
  public SetPolyFillModeRecord () {
  }

  public final void playback (RenderContext canvas, EmfMetafile metafile, int index) throws SyncException
  {
    canvas.setViewportExt(this.reference.width, this.reference.height);
    super.playback(canvas, metafile, index);
  }

  public final int getRecordType ()
  {
    return 11;
  }
}
