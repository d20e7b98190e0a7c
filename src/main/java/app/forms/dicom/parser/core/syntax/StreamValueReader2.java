/*
 * Reads big-endian integers, single bytes, ASCII strings and high-byte arrays from an
 * AbstractStream for the ValueReader interface. readInt and readUnsignedShort fill one shared
 * four-byte buffer, so each call overwrites the previous read. readSwappedBytes builds on
 * readUnsignedShort for even lengths and on readString for odd ones.
 */
package app.forms.dicom.parser.core.syntax;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;

public class StreamValueReader2 implements ValueReader {
  /**
   * Four-byte scratch space, allocated in the constructor and reused by every integer read.
   */
  private byte[] buffer;

  @Override
  public int bytesToInt(final byte[] bytes, final int bitsAllocated) {
    // Only bytes 2 and 3 count here, read big-endian: {0,0,1,2} gives 258.
    if (bitsAllocated == 2) {
      return ((bytes[2] & 0xff) << 8) + (bytes[3] & 0xff);
    } else {
      // Otherwise all four bytes form a big-endian int; a first byte of 0x80 or more makes it
      // negative.
      return ((bytes[0] & 0xff) << 24) + ((bytes[1] & 0xff) << 16) + ((bytes[2] & 0xff) << 8) + (bytes[3] & 0xff);
    }
  }

  @Override
  public byte readByte(final AbstractStream in) {
    int c = in.readByte();
    return (byte)c;
  }

  @Override
  public int readInt(final AbstractStream in) {
    final byte[] bt = this.buffer;
    in.read(bt, 0, 4);
    return ((bt[0] & 0xff) << 24) + ((bt[1] & 0xff) << 16) + ((bt[2] & 0xff) << 8) + (bt[3] & 0xff);
  }

  @Override
  public int readUnsignedShort(final AbstractStream in) {
    final byte[] bt = this.buffer;
    in.read(bt, 0, 2);
    return ((bt[0] & 0xff) << 8) + (bt[1] & 0xff);
  }

  @Override
  public byte[] readSwappedBytes(final int length, final AbstractStream in) {
    // odd lengths are consumed as text and yield no bytes
    if ((length & 1) != 0) {
      this.readString(length, in);
      return null;
    }
    final int count = length / 2;
    final byte[] bytes = new byte[count];
    // keep only the high byte of each 16-bit value
    for (int i = 0; i < count; i++) {
      int value = this.readUnsignedShort(in);
      value=value>>8;
      bytes[i] = ByteStream.toByteChecked(value);
    }
    return bytes;
  }

  @Override
  public String readString(final int length, final AbstractStream in) {
    byte[] bytes = new byte[length];
    in.read(bytes, 0, length);
    // NUL characters are removed after ASCII decoding, so "CT\0" comes back as "CT".
    return StringUtils2.replace(Encoding.getAscii().decodeBytes(bytes, 0, length), "\0", StringUtils2.EMPTY);
  }

  public StreamValueReader2() {
    this.buffer = new byte[4];
  }
}
