/*
 * Base for records that carry a bitmap together with an object-table index and a usage value.
 * readFrom parses the index, the usage and four offset/length fields, then loads the bitmap header
 * and pixel data from offsets measured from 8 bytes before the payload. writeTo emits the same
 * layout, followed by the bitmap. playback stores a TextureBrush made from the image at that
 * index, then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;
import java.util.Arrays;

abstract class ImageRecord extends ExtRecord {

  int index;
  int usage;
  BmpImage bitmap;

  @Override
  public final void playback(RenderContext d, EmfMetafile layout, int flags) throws SyncException {
    TextureBrush brush = new TextureBrush(bitmap.image);
    d.setObject(index, brush);
    super.playback(d, layout, flags);
  }

  @Override
  protected final int getPayloadSize() {
    // The 24 bytes are the six 32-bit fields written ahead of the bitmap.
    return 24 + bitmap.getDataSize();
  }

  @Override
  public final void readFrom(byte[] buffer, int offs, int size) throws SyncException, IOException {
    int pos = offs - 8;
    index = EmfMetafileReader.readInt(buffer, offs);
    offs += 4;
    usage = EmfMetafileReader.readInt(buffer, offs);
    offs += 4;
    int srcOffset = EmfMetafileReader.readInt(buffer, offs);
    offs += 4;
    int srcLength = EmfMetafileReader.readInt(buffer, offs);
    offs += 4;
    int dataOffset = EmfMetafileReader.readInt(buffer, offs);
    offs += 4;
    int dataLength = EmfMetafileReader.readInt(buffer, offs);
    bitmap = new BmpImage();
    bitmap.loadFromBuffer(buffer, pos + srcOffset, srcLength, pos + dataOffset, dataLength);
  }

  @Override
  public final int writeTo(byte[] buffer, int offs) {
    int pos = offs - 8;
    EmfMetafileReader.putInt(buffer, offs, index);
    offs += 4;
    EmfMetafileReader.putInt(buffer, offs, usage);
    offs += 4;
    // Without a bitmap, the four offset and length fields are written as zeros.
    if (bitmap == null) {
      Arrays.fill(buffer, offs, offs + 16, (byte)0);
      offs += 16;
    } else {
      int hlen = bitmap.getHeaderSize();
      int dlen = bitmap.getPixelDataSize();
      // With offs 8, pos is 0. The header offset is then 32, just past the 8 leading bytes and the
      // 24 field bytes, and the pixel data offset is 32 plus hlen.
      EmfMetafileReader.putInt(buffer, offs, 32 - pos);
      offs += 4;
      EmfMetafileReader.putInt(buffer, offs, hlen);
      offs += 4;
      EmfMetafileReader.putInt(buffer, offs, 32 - pos + hlen);
      offs += 4;
      EmfMetafileReader.putInt(buffer, offs, dlen);
      offs += 4;
      offs = bitmap.writeTo(buffer, offs);
    }
    return offs;
  }

  @Override
  public final void setCounts(int[] map) {
    index = AbstractRecord.valueAt(map, index);
  }
}
