/*
 * Holds one record's data as a PolylineRecord that read fills from the given byte range, and that
 * render, getDataSize and write all use afterwards, so read, or a clone of a record already read,
 * must come first. render hands the data to the context's drawText and then runs the base render.
 * write emits exactly the layout getDataSize measures, so the two must change together.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.exceptions.SyncException;
final class BitmapRecord extends Record {
  private PolylineRecord positions;

  @Override
  public final void read(final byte[] bits, final int offset, final int length)
      throws app.forms.core.exceptions.SyncException {
    positions = new PolylineRecord();
    positions.parse(bits, offset, length);
  }

  @Override
  public final void render(final RenderContext ctx, final app.lib.graphics.imaging.core.formats.metafile.WmfImage image, final int type)
      throws app.forms.core.exceptions.SyncException {
    ctx.drawText(positions, 2, 0.0F, 0.0F);
    super.render(ctx, image, type);
  }

  @Override
  public final short getRecordType() {
    return 0x0A32;
  }

  @Override
  protected final int getDataSize() {
    // The fixed part is four 16-bit values: origin y, origin x, data length and count. For
    // example, count 2, 5 data bytes and 3 indices give 8 + 8 + 6 + 6 = 28.
    int sz = 8;
    // The 8-byte bounds rectangle is present only when bit 1 or bit 2 of count is set, and write
    // applies the same test.
    if ((positions.count & 6) != 0) {
      sz += 8;
    }
    // The data is padded to an even length; write skips the pad byte rather than writing it.
    sz += positions.data.length + (positions.data.length & 1);
    if (positions.indices != null) {
      sz += positions.indices.length << 1;
    }
    return sz;
  }

  @Override
  protected final Object clone() {
    BitmapRecord cloned;
    try {
      cloned = (getClass().asSubclass(BitmapRecord.class)).newInstance();
    } catch (final Exception ex) {
      throw new app.core.lib.engine.exceptions.XmpException(ex.getMessage());
    }
    // The clone shares this record's PolylineRecord object instead of holding a copy.
    cloned.positions = positions;
    return cloned;
  }

  @Override
  public final int write(final byte[] bits, int offset) {
    final PolylineRecord position = positions;
    EmfMetafileReader.putShort(bits, offset, (short) position.origin.y);
    offset += 2;
    EmfMetafileReader.putShort(bits, offset, (short) position.origin.x);
    offset += 2;
    EmfMetafileReader.putShort(bits, offset, (short) position.data.length);
    offset += 2;
    EmfMetafileReader.putShort(bits, offset, (short) position.count);
    offset += 2;
    if ((position.count & 6) != 0) {
      EmfMetafileReader.putRectangleShort(bits, offset, position.bounds);
      offset += 8;
    }
    System.arraycopy(position.data, 0, bits, offset, position.data.length);
    offset += position.data.length + (position.data.length & 1);
    if (position.indices != null) {
      for (int i = 0; i < position.indices.length; ++i) {
        EmfMetafileReader.putShort(bits, offset, (short) position.indices[i]);
        offset += 2;
      }
    }
    return offset;
  }
}
