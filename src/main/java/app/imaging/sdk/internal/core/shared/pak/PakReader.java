/*
 * Finds one named entry in a PAK archive stream and returns its data inflated into memory.
 * readEntry checks the header and walks the entry table. On the first name match it hands the
 * stream to readBlock, which copies exactly that entry's compressed bytes into a buffer. transfer
 * then inflates them into a second in-memory stream.
 */
package app.imaging.sdk.internal.core.shared.pak;

import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.sdk.internal.core.shared.compression.InflatingStream;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;

public class PakReader {
   // Reads count compressed bytes from the stream and returns them inflated.
   private static ByteArraySource readBlock(AbstractStream stream, int count) {
      ByteArraySource buffer = new ByteArraySource(count);
      byte[] bytes = new byte[count];

      int rem = count;
      // Loops because one read may return fewer bytes than asked. Each chunk lands at the start of
      // bytes and is copied out before the next read; a read of 0 or less while bytes are still
      // owed throws.
      do {
         int bytesRead = stream.read(bytes, 0, rem);
         if (bytesRead <= 0) {
            if (rem > 0) {
               throw new IllegalArgumentException("input stream length less then Count");
            }
            break;
         }

         buffer.write(bytes, 0, bytesRead);
         rem -= bytesRead;
      } while (rem > 0);

      buffer.setPosition(0L);
      ByteArraySource result = new ByteArraySource(count);

      // The compressed copy is closed even if inflating fails; only the inflated result is handed
      // back.
      try {
         transfer(buffer, result);
      } finally {
         buffer.close();
      }

      result.setPosition(0L);
      return result;
   }

   /**
    * Layout is "PAK", an 8-byte version, a 4-byte entry count, then per entry a 4-byte name
    * length, a UTF-8 name, a 4-byte data length and the compressed data, all little-endian. Returns
    * the first entry whose name matches, or null if none does.
    */
   public static PakEntry readEntry(AbstractStream stream, String name) {
      byte[] buffer = new byte[3];
      Encoding ascii = Encoding.getAscii();
      stream.read(buffer, 0, 3);
      if (!StringUtils2.equalsSafe("PAK", ascii.getString(buffer))) {
         throw new IllegalArgumentException("unknown format");
      } else {
         buffer = new byte[8];
         stream.read(buffer, 0, 8);
         long version = ByteConverter.readLong(buffer, 0);
         buffer = new byte[4];
         stream.read(buffer, 0, 4);
         // A count of zero or less skips the loop, so readEntry returns null.
         int count = ByteConverter.readIntLittleEndian(buffer, 0);

         for(int i = 0; i < count; ++i) {
            buffer = new byte[4];
            stream.read(buffer, 0, 4);
            int length = ByteConverter.readIntLittleEndian(buffer, 0);
            buffer = new byte[length];
            stream.read(buffer, 0, length);
            Encoding utf8 = Encoding.getUtf8Encoding();
            String itemName = utf8.getString(buffer);
            buffer = new byte[4];
            stream.read(buffer, 0, 4);
            int length2 = ByteConverter.readIntLittleEndian(buffer, 0);
            // The first match returns at once, so later entries with the same name are never
            // reached and the stream is left just past this entry's data.
            if (StringUtils2.equalsSafe(name, itemName)) {
               AbstractStream resultStream = readBlock(stream, length2);
               return new PakEntry(itemName, resultStream);
            }

            // skip the data of entries that don't match
            stream.seek(length2, 1);
         }

         return null;
      }
   }

   private static void transfer(AbstractStream source, AbstractStream destination) {
      AbstractStream sourceStream = new InflatingStream(source, 1, true);

      try {
         byte[] buffer = new byte[65536];

         int bytesRead;
         // Copies in 64 KiB chunks until the inflating stream's read returns 0 or less.
         while((bytesRead = sourceStream.read(buffer, 0, 65536)) > 0) {
            destination.write(buffer, 0, bytesRead);
         }

      } finally {
         sourceStream.close();
      }
   }
}
