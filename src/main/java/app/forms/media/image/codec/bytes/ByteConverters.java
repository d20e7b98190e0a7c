/*
 * Holds the two shared single-value converters and a current selection. The static initializer
 * sets current to the littleEndian instance. The field is private and is assigned nowhere else in
 * the class, so getCurrent always returns that instance.
 */
package app.forms.media.image.codec.bytes;

public abstract class ByteConverters {
   public static final ByteConverter bigEndian = new BigEndianValueConverter();
   public static final ByteConverter littleEndian = new LittleEndianValueCodec();
   private static ByteConverter current;

   public static ByteConverter getCurrent() {
      return current;
   }

   static {
      // Static initialization runs in textual order, so littleEndian has already been created
      // above and current is never null here.
      current = littleEndian;
   }

   /**
    * In every method, offset is the index of the first byte read or written. The array must have
    * 2, 4 or 8 bytes available from that index, depending on the type.
    */
   public interface ByteConverter {
      // Writes the low 32 bits of the value as an unsigned int.
      void putLong(long value, byte[] bytes, int offset);

      void putFloat(float value, byte[] bytes, int offset);

      void putShort(short value, byte[] bytes, int offset);

      short getShort(byte[] bytes, int offset);

      int getInt(byte[] bytes, int offset);

      /**
       * The result is in the range 0 to 65535, unlike getShort, whose result carries the sign.
       */
      int getUnsignedShort(byte[] bytes, int offset);

      void putUnsignedShort(int value, byte[] bytes, int offset);

      double getDouble(byte[] bytes, int offset);

      void putInt(int value, byte[] bytes, int offset);

      // Reads 4 bytes as an unsigned int.
      long getLong(byte[] bytes, int offset);

      void putDouble(double value, byte[] bytes, int offset);

      float getFloat(byte[] bytes, int offset);
   }
}
