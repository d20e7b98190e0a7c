/*
 * Writes and parses a fixed 24-byte header of twelve 16-bit words through ByteCodec: a size word
 * followed by eleven fields. The write and read methods use the same field order. An int field
 * round-trips only within 0 to 65535, because write casts it to short and read takes it back
 * unsigned.
 */
package app.forms.binary.layout.io.records;

import app.forms.graphics.format.common.util.ByteCodec;

public final class RecordHeader {
  private short format;
  private int extent;
  private int baseOffset;
  private int stride;
  private int pitch;
  private int width;
  private int height;
  private int depth;
  private short mode;
  private short tag;
  private short trailer;

  /**
   * Always writes 24 as the size word, whatever size read last saw. The caller must supply at
   * least 24 bytes starting at offset.
   */
  public final int write(byte[] data, int offset) {
   ByteCodec.putShort(data, offset, (short) 24);
   offset += 2;
   ByteCodec.putShort(data, offset, (short) this.width);
   offset += 2;
   ByteCodec.putShort(data, offset, (short) this.height);
   offset += 2;
   ByteCodec.putShort(data, offset, (short) this.depth);
   offset += 2;
   ByteCodec.putShort(data, offset, (short) this.stride);
   offset += 2;
   ByteCodec.putShort(data, offset, (short) this.pitch);
   offset += 2;
   ByteCodec.putShort(data, offset, (short) this.baseOffset);
   offset += 2;
   ByteCodec.putShort(data, offset, (short) this.extent);
   offset += 2;
   ByteCodec.putShort(data, offset, this.tag);
   offset += 2;
   ByteCodec.putShort(data, offset, this.mode);
   offset += 2;
   ByteCodec.putShort(data, offset, this.format);
   offset += 2;
   ByteCodec.putShort(data, offset, this.trailer);
   // Returns the offset just past the header; for example, a start offset of 10 returns 34.
   return offset + 2;
  }

  /**
   * Fixed at 24, even when read found a larger stored size.
   */
  public final int getSize() {
   return 24;
  }

  // Returns the size stored in the header, never less than 24.
  public final int read(byte[] data, int offset) {
   int size;
   // A stored size below 24, such as 16, is raised to 24, so the returned length never falls short
   // of the bytes parsed here.
   if ((size = ByteCodec.readUnsignedShort(data, offset)) < 24) {
    size = 24;
   }

   offset += 2;
   // Width through extent are read unsigned (0 to 65535); tag, mode, format and trailer are read
   // signed into short fields.
   this.width = ByteCodec.readUnsignedShort(data, offset);
   offset += 2;
   this.height = ByteCodec.readUnsignedShort(data, offset);
   offset += 2;
   this.depth = ByteCodec.readUnsignedShort(data, offset);
   offset += 2;
   this.stride = ByteCodec.readUnsignedShort(data, offset);
   offset += 2;
   this.pitch = ByteCodec.readUnsignedShort(data, offset);
   offset += 2;
   this.baseOffset = ByteCodec.readUnsignedShort(data, offset);
   offset += 2;
   this.extent = ByteCodec.readUnsignedShort(data, offset);
   offset += 2;
   this.tag = ByteCodec.readShort(data, offset);
   offset += 2;
   this.mode = ByteCodec.readShort(data, offset);
   offset += 2;
   this.format = ByteCodec.readShort(data, offset);
   offset += 2;
   this.trailer = ByteCodec.readShort(data, offset);
   // Unlike write, returns the header length, not an offset; any bytes between 24 and a larger
   // stored size are not parsed.
   return size;
  }
}
