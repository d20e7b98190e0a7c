/*
 * Writes one box to a stream as a big-endian header followed by the payload bytes from getBoxData.
 * The header holds a 32-bit size and a 32-bit type, and sometimes a 64-bit size. Subclasses supply
 * only the type and the data. write calls getBoxData once and uses that same array for both the
 * length and the body.
 */
package app.forms.imaging.internal.common.boxes;

import app.forms.imaging.internal.common.binary.BinaryStreamWriter;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.runtime.platform.io.AbstractStream;

public abstract class BoxWriter {
   protected abstract byte[] getBoxData();

   protected abstract int getBoxType();

   // Writes the box header and data; a last box gets length 0 (extends to end of stream).
   public void write(AbstractStream stream, boolean lastBox) {
      byte[] data = this.getBoxData();
      // The size counts the 8 header bytes: a 100-byte payload gives 108, which is written as the
      // size field unless lastBox is set, in which case 0 is written.
      long boxLength = (long)(data.length + 8);
      long size;
      BinaryStreamWriter writer;
      if (boxLength > 4294967296L) {
         size = 0L;
         if (!lastBox) {
            size = boxLength & 0xffffffffL;
         }

         size &= 0xffffffffL;
         // The writer is disposed in finally once the header is written; the payload then goes
         // straight to the stream.
         writer = new BinaryStreamWriter(ByteConverters.bigEndian, stream, false);

         try {
            if (lastBox) {
               writer.writeUInt32(size & 0xffffffffL);
               writer.writeInt32(this.getBoxType());
            } else {
               // Length 1 signals an extended 64-bit length field.
               writer.writeUInt32(1L);
               writer.writeInt32(this.getBoxType());
               writer.writeUInt64(size);
            }
         } finally {
            writer.dispose();
         }
      } else {
         size = 0L;
         if (!lastBox) {
            size = boxLength & 0xffffffffL;
         }

         size &= 0xffffffffL;
         writer = new BinaryStreamWriter(ByteConverters.bigEndian, stream, false);

         try {
            writer.writeUInt32(size & 0xffffffffL);
            writer.writeInt32(this.getBoxType());
         } finally {
            writer.dispose();
         }
      }

      stream.write(data, 0, data.length);
   }
}
