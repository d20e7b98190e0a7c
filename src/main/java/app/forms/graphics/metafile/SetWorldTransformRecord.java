/*
 * EMF record holding one affine transform as a 24-byte payload that readFrom and writeTo share. On
 * playback it replaces the canvas transform unless rendering is skipped.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.geom.AffineTransform;

final class SetWorldTransformRecord extends EmfRecord
{
  AffineTransform transform;

  public SetWorldTransformRecord () {
  }

  public SetWorldTransformRecord(AffineTransform transform)
  {
    this.transform = transform;
  }

  public final void playback (RenderContext canvas, EmfMetafile metafile, int index) throws SyncException
  {
    // With skipRendering set, the parent's playback is skipped as well as the transform change.
    if (!canvas.skipRendering)
    {
      canvas.setTransform(this.transform);
      super.playback(canvas, metafile, index);
    }
  }

  public final int getRecordType ()
  {
    return 35;
  }

  protected final int getPayloadSize ()
  {
    return 24;
  }

  public final void readFrom (byte[] data, int offset, int length) throws SyncException
  {
    this.transform = EmfMetafileReader.readAffineTransform(data, offset);
  }

  public final int writeTo (byte[] data, int offset)
  {
    EmfMetafileReader.putAffineTransform(data, offset, this.transform);
    offset += 24;
    return offset;
  }
}
