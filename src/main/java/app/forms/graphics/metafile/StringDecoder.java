/*
 * Decodes byte strings either through a Java Charset or through a 256-entry character table,
 * whichever the constructor supplied. decode checks the charset first and falls back to the table
 * only when no charset is set.
 */
package app.forms.graphics.metafile;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import lib.graphics.metafile.format.exceptions.MetafileException;

final class StringDecoder {
   private Charset charset = null;
   private char[] table = null;
   int flag = 1;

   StringDecoder(Charset charset) throws MetafileException {
      this.charset = charset;
   }

   StringDecoder(char[] table) throws MetafileException {
      this.table = table;
   }

   final String decode(byte[] bytes) {
      if (this.charset != null) {
         ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, bytes.length);
         // Charset.decode replaces malformed or unmappable bytes with the replacement character
         // instead of throwing.
         return this.charset.decode(buffer).toString();
      } else {
         // map every byte through the 256-entry character table
         char[] chars = new char[bytes.length];

         for (int i = 0; i < bytes.length; i++) {
            // The mask turns a signed byte into an index from 0 to 255, so byte -1 reads
            // table[255].
            chars[i] = this.table[bytes[i] & 255];
         }

         return new String(chars);
      }
   }
}
