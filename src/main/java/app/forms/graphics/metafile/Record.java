/*
 * Base for records with a six-byte header. Subclasses supply the type, body size, parsing and
 * writing. render does nothing by default, and clone only makes a blank instance of the runtime
 * class.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.exceptions.SyncException;
import java.io.IOException;

abstract class Record {

  /** Empty super constructor. */
  protected Record() {
  }

  public abstract void read(byte[] bits, int offset, int length)
      throws app.forms.core.exceptions.SyncException, IOException;

  public int getRecordSize() {
    // Adds the six header bytes to the body size, so a 10-byte body gives 16.
    return getDataSize() + 6;
  }

  public void render(final RenderContext ctx, final app.lib.graphics.imaging.core.formats.metafile.WmfImage image, final int type)
      throws app.forms.core.exceptions.SyncException {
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
      // Needs an accessible no-arg constructor. Any failure becomes an XmpException carrying the
      // cause's message, and no fields are copied here.
      cloned = (getClass().asSubclass(Record.class)).newInstance();
    } catch (final Exception ex) {
      throw new app.core.lib.engine.exceptions.XmpException(ex.getMessage());
    }
    return cloned;
  }

  public abstract int write(byte[] bits, int offset);
}
