/*
 * Frames packet bytes for output. Each subclass builds its encoded array, starting with a
 * four-byte tag, in encode(). writeTo wraps that array with a length before it and a checksum
 * after it.
 */
package app.forms.graphics.codec.png.FormatProvider;

import app.forms.core.internal.common.compression.Crc32;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

public abstract class BasePacket {
   // writes the payload length, the encoded bytes and their checksum
   public void writeTo(StreamDataIO output) {
      byte[] data = this.encode();
      int checksum = Crc32.compute(data, data.length);
      // The length leaves out the four tag bytes, so a 9-byte encoded array is written as length
      // 5. The mask passes the int as an unsigned value, and the checksum covers the tag too.
      output.writeInt((long)(data.length - 4) & 0xffffffffL);
      output.write(data, 0, data.length);
      output.writeInt((long)checksum & 0xffffffffL);
   }

   protected abstract byte[] encode();
}
