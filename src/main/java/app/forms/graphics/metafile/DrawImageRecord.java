/*
 * A four-byte record holding two shorts. On render, it looks up a region by fontRef, selects the
 * object at imageRef and fills the region. The selection happens between saveState() and
 * restore(-1), so it does not outlast the record.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;

final class DrawImageRecord
  extends Record
{
  private short fontRef;
  private short imageRef;

  @Override
  public final void read(byte[] src, int i, int rem)
    throws SyncException
  {
    // imageRef is read first and fontRef second; write() uses the same order.
    this.imageRef = EmfMetafileReader.readShort(src, i); i += 2;
    this.fontRef = EmfMetafileReader.readShort(src, i);
  }

  @Override
  public final void render(RenderContext context, WmfImage metafile, int recIdx)
    throws SyncException
  {
    // fontRef indexes the context's region table, and a missing entry aborts rendering with a
    // SyncException.
    RectRegion img = context.getRegion(this.fontRef);
    if (img == null) {
      throw new SyncException("MetafileImage broken.");
    }
    // Saving first means restore(-1) undoes the selectObject() call after the fill.
    context.saveState();
    context.selectObject(this.imageRef);
    context.fillShape(img);
    context.restore(-1);
    super.render(context, metafile, recIdx);
  }

  @Override
  public final short getRecordType()
  {
    return 552;
  }

  @Override
  protected final int getDataSize() {
    // The 4 bytes are the two 2-byte references.
    return 4;
  }

  @Override
  protected final Object clone()
  {
    DrawImageRecord p;
    try
    {
      p = (DrawImageRecord)getClass().newInstance();
    }
    catch (Exception e) {
      throw new XmpException(e.getMessage());
    }
    p.fontRef = this.fontRef;
    p.imageRef = this.imageRef;
    return p;
  }

  @Override
  public final int write(byte[] dest, int i) {
    EmfMetafileReader.putShort(dest, i, this.imageRef); i += 2;
    EmfMetafileReader.putShort(dest, i, this.fontRef); i += 2;
    return i;
  }
}
