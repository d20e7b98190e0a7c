package app.forms.graphics.metafile;

import java.io.IOException;

abstract class Record {

  /** Empty super constructor. */
  protected Record() {
  }

  public abstract void read(byte[] bits, int offset, int length)
      throws lib.imaging.core.metafile.Cursor2.SyncException, IOException;

  public int getRecordSize() {
    return getDataSize() + 6;
  }

  public void render(final lib.imaging.core.metafile.records.RenderContext ctx, final app.forms.graphics.metafile.WmfImage image, final int type)
      throws lib.imaging.core.metafile.Cursor2.SyncException {
  }

  public abstract short getRecordType();

  /**
   * @return record size in bytes, without the six header bytes
   */
  protected abstract int getDataSize();

  /** @see java.lang.Object#clone() */
  @Override
  protected Object clone() {
    Record cloned;
    try {
      cloned = (getClass().asSubclass(Record.class)).newInstance();
    } catch (final Exception ex) {
      throw new lib.imaging.core.metafile.RecordError.XmpException(ex.getMessage());
    }
    return cloned;
  }

  public abstract int write(byte[] bits, int offset);
}
