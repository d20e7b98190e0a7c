/*
 * Holds one extended metafile record made of a fixed header, a brush block, a handle table and an
 * optional embedded bitmap. readFrom fills the fields from a byte buffer, and getPayloadSize and
 * writeTo lay the same fields out again. On playback the fields become a PenStyle, which is
 * registered on the canvas under the slot held in flags. writeTo calls fillData.write without a
 * null check, so fillData must be set before writing.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;

final class PolyPolygonRecord3 extends ExtRecord
{
  private int polyCount;
  private int flags;
  private int fillMode;
  private int[] handles;
  private BrushState fillData;
  private BmpImage pathData;

  public PolyPolygonRecord3 () {
  }

  public final void playback (RenderContext canvas, EmfMetafile metafile, int index) throws SyncException
  {
    PenStyle style = new PenStyle(this.fillMode, this.polyCount, this.fillData,
                                this.handles, this.pathData);
    // The style is stored in the canvas slot given by flags before the base playback runs.
    canvas.setObject(this.flags, style);
    super.playback(canvas, metafile, index);
  }

  public final int getRecordType ()
  {
    return 95;
  }

  protected final int getPayloadSize ()
  {
    int handleCount = this.handles != null ? this.handles.length : 0;
    int size = this.fillData != null ? BrushState.getRecordSize() : 0;
    // The 32 fixed bytes are eight 4-byte ints: flags, the four bitmap fields, fillMode, polyCount
    // and the handle count.
    size += 32;
    size += handleCount << 2;
    size += this.pathData != null ? this.pathData.getDataSize() : 0;
    return size;
  }

  public final void readFrom (byte[] data, int offset, int length) throws SyncException, IOException
  {
    // embedded bitmap offsets are relative to the record start, 8 bytes before the payload
    int recordStart = offset - 8;
    int pos = offset;
    this.flags = EmfMetafileReader.readInt(data, pos);
    pos += 4;
    int headerOffset = EmfMetafileReader.readInt(data, pos);
    pos += 4;
    int headerSize = EmfMetafileReader.readInt(data, pos);
    pos += 4;
    int pixelOffset = EmfMetafileReader.readInt(data, pos);
    pos += 4;
    int pixelSize = EmfMetafileReader.readInt(data, pos);
    pos += 4;
    this.fillMode = EmfMetafileReader.readInt(data, pos);
    pos += 4;
    this.polyCount = EmfMetafileReader.readShort(data, pos);
    // Only a short is read here, but the field takes four bytes, so pos still moves by 4.
    pos += 4;
    this.fillData = new BrushState();
    pos += this.fillData.read(data, pos);
    int count = EmfMetafileReader.readInt(data, pos);
    pos += 4;
    // Checks the count against the bytes left before allocating. For example, with 20 bytes left,
    // a count of 6 fails because 20 / 4 = 5.
    if (count < 0 || count > (data.length - pos) / 4)
      throw new SyncException("Error reading handle table.");
    this.handles = new int[count];
    int i = 0;
    while (i < count)
    {
      this.handles[i] = EmfMetafileReader.readInt(data, pos);
      i++;
      pos += 4;
    }

    // A bitmap is present only when its header offset is positive. Both offsets are resolved
    // against recordStart, not against the payload.
    if (headerOffset > 0)
    {
      this.pathData = new BmpImage();
      this.pathData.loadFromBuffer(data, recordStart + headerOffset, headerSize,
                                   recordStart + pixelOffset, pixelSize);
    }
  }

  public final int writeTo (byte[] data, int offset)
  {
    int headerOffset;
    int headerSize;
    int pixelOffset;
    int pixelSize;
    EmfMetafileReader.putInt(data, offset, this.flags);
    offset += 4;
    if (this.pathData != null)
    {
      // The offset counts from the record start: the brush block, 32 fixed bytes, 4 bytes per
      // handle, and the 8-byte record header. With a brush block of size B and 3 handles it is B +
      // 32 + 12 + 8.
      headerOffset = this.fillData != null ? BrushState.getRecordSize() : 0;
      headerOffset += 32;
      headerOffset += (this.handles != null ? this.handles.length : 0) << 2;
      headerOffset += 8;
      headerSize = this.pathData.getHeaderSize();
      pixelOffset = headerOffset + headerSize;
      pixelSize = this.pathData.getPixelDataSize();
    }
    else
    {
      headerOffset = headerSize = pixelOffset = pixelSize = 0;
    }
    EmfMetafileReader.putInt(data, offset, headerOffset);
    offset += 4;
    EmfMetafileReader.putInt(data, offset, headerSize);
    offset += 4;
    EmfMetafileReader.putInt(data, offset, pixelOffset);
    offset += 4;
    EmfMetafileReader.putInt(data, offset, pixelSize);
    offset += 4;
    EmfMetafileReader.putInt(data, offset, this.fillMode);
    offset += 4;
    EmfMetafileReader.putInt(data, offset, this.polyCount);
    offset += 4;
    offset = this.fillData.write(data, offset);
    if (this.handles != null)
    {
      EmfMetafileReader.putInt(data, offset, this.handles.length);
      offset += 4;
      int i = 0;
      while (i < this.handles.length)
      {
        EmfMetafileReader.putInt(data, offset, this.handles[i]);
        i++;
        offset += 4;
      }

      // The bitmap is appended only on this branch, directly after the handle table, which is
      // where headerOffset points.
      if (headerOffset > 0)
      {
        offset = this.pathData.writeTo(data, offset);
      }
    }
    else
    {
      // With no handle table, a zero count is written so that the layout keeps the same fields.
      EmfMetafileReader.putInt(data, offset, 0);
      offset += 4;
    }
    return offset;
  }

  public final void remapHandles (int[] mapping)
  {
    // Only the slot number in flags is translated through the mapping. The entries in handles are
    // left unchanged.
    this.flags = EmfRecord.valueAt(mapping, this.flags);
  }
}
