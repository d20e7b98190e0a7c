package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SetPolyFillModeRecord extends ImageRefRecord
{
  public SetPolyFillModeRecord () {
  }

  public final void render (Canvas2 canvas, EmfMetafile metafile, int index) throws SyncException
  {
    canvas.selectImage(this.reference);
    super.render(canvas, metafile, index);
  }

  public final int getRecordType ()
  {
    return 11;
  }
}
