package app.engine.lib.format.binary.parser.params;

import app.forms.port.system.core.io.BinaryReader;

/**
 * Reads the 16-bit code arrays of EMF+ text records: glyph indices, or UTF-16 code units where
 * the record holds characters (the string of a string record, the glyphs of a driver string
 * drawn with character lookup).
 */
public class AuthParams {
   /** count 16-bit values, as the stream holds them. */
   public static short[] readCodes(int count, BinaryReader reader) {
      // Each value is kept exactly as read, with no masking, so a code above 0x7FFF comes back as
      // a negative short.
      short[] codes = new short[count];
      for (int i = 0; i < count; i++) {
         codes[i] = reader.readInt16();
      }
      return codes;
   }

   /** The codes taken as UTF-16 code units. */
   public static String decodeLabel(short[] codes) {
      char[] chars = new char[codes.length];
      for (int i = 0; i < codes.length; i++) {
         // The cast keeps all 16 bits, so a negative short becomes its unsigned code unit again:
         // -1 gives U+FFFF. Surrogate pairs pass through as two separate units.
         chars[i] = (char) codes[i];
      }
      return new String(chars);
   }

   /** A string of count UTF-16 code units. */
   public static String readName(int count, BinaryReader reader) {
      return decodeLabel(readCodes(count, reader));
   }
}
