/*
 * EMF record holding an affine transform followed by a mode int, 28 payload bytes read and written
 * in that order. On playback it hands both to the canvas's modifyWorldTransform.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.geom.AffineTransform;

final class ModifyWorldTransformRecord extends EmfRecord
{
  private AffineTransform transform;
  private int mode;

  public final void playback (RenderContext canvas, EmfMetafile metafile, int index) throws SyncException
  {
    // When the canvas has skipRendering set, neither the transform change nor the parent's
    // playback runs.
    if (!canvas.skipRendering)
    {
      canvas.modifyWorldTransform(this.transform, this.mode);
      super.playback(canvas, metafile, index);
    }
  }

  public final int getRecordType ()
  {
    return 36;
  }

  protected final int getPayloadSize ()
  {
    return 28;
  }

  public final void readFrom (byte[] data, int offset, int length) throws SyncException
  {
    this.transform = EmfMetafileReader.readAffineTransform(data, offset);
    this.mode = EmfMetafileReader.readInt(data, offset + 24);
  }

  public final int writeTo (byte[] data, int offset)
  {
    EmfMetafileReader.putAffineTransform(data, offset, this.transform);
    offset += 24;
    EmfMetafileReader.putInt(data, offset, this.mode);
    return offset + 4;
  }
}
