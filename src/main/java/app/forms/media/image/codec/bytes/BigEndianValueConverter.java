/*
 * Encodes and decodes single values at a given offset in a byte array, with the most significant
 * byte first. Each method touches 2, 4 or 8 bytes starting at bytes[offset]. putLong and getLong
 * use a 4-byte unsigned int instead of eight bytes. The class keeps no fields, so one instance can
 * serve every caller.
 */
package app.forms.media.image.codec.bytes;

final class BigEndianValueConverter implements ByteConverters.ByteConverter {
   @Override
   public final void putLong(long value, byte[] bytes, int offset) {
      // The casts keep only the low 32 bits. 0xFFFFFFFFL writes FF FF FF FF, and getLong reads
      // those bytes back as 4294967295.
      bytes[offset] = (byte)((int)(value >>> 24));
      bytes[offset + 1] = (byte)((int)(value >>> 16));
      bytes[offset + 2] = (byte)((int)(value >>> 8));
      bytes[offset + 3] = (byte)((int)value);
   }

   @Override
   public final void putFloat(float value, byte[] bytes, int offset) {
      int bits = Float.floatToRawIntBits(value);
      // Whether the shift is >> or >>>, the byte cast keeps the same low 8 bits, so the written
      // byte is the same.
      bytes[offset] = (byte)(bits >> 24);
      bytes[offset + 1] = (byte)(bits >>> 16);
      bytes[offset + 2] = (byte)(bits >>> 8);
      bytes[offset + 3] = (byte)bits;
   }

   @Override
   public final void putShort(short value, byte[] bytes, int offset) {
      bytes[offset] = (byte)(value >>> 8);
      bytes[offset + 1] = (byte)value;
   }

   @Override
   public final short getShort(byte[] bytes, int offset) {
      // The cast to short makes the result signed, so FF 80 gives -128, while getUnsignedShort
      // gives 65408 for the same bytes.
      return (short)(((bytes[offset] & 255) << 8 | bytes[offset + 1] & 255));
   }

   @Override
   public final int getInt(byte[] bytes, int offset) {
      return (bytes[offset] & 255) << 24 | (bytes[offset + 1] & 255) << 16 | (bytes[offset + 2] & 255) << 8 | bytes[offset + 3] & 255;
   }

   @Override
   public final int getUnsignedShort(byte[] bytes, int offset) {
      return (bytes[offset] & 255) << 8 | bytes[offset + 1] & 255;
   }

   @Override
   public final void putUnsignedShort(int value, byte[] bytes, int offset) {
      bytes[offset] = (byte)(value >>> 8);
      bytes[offset + 1] = (byte)value;
   }

   @Override
   public final double getDouble(byte[] bytes, int offset) {
      // Each byte is widened to long before it is shifted. Java masks an int shift distance to 5
      // bits, so shifting an int by 56 would move it by only 24.
      return Double.longBitsToDouble((long)(bytes[offset] & 255) << 56 | (long)(bytes[offset + 1] & 255) << 48 | (long)(bytes[offset + 2] & 255) << 40 | (long)(bytes[offset + 3] & 255) << 32 | (long)(bytes[offset + 4] & 255) << 24 | (long)(bytes[offset + 5] & 255) << 16 | (long)(bytes[offset + 6] & 255) << 8 | (long)(bytes[offset + 7] & 255));
   }

   @Override
   public final void putInt(int value, byte[] bytes, int offset) {
      bytes[offset] = (byte)(value >> 24);
      bytes[offset + 1] = (byte)(value >>> 16);
      bytes[offset + 2] = (byte)(value >>> 8);
      bytes[offset + 3] = (byte)value;
   }

   @Override
   public final long getLong(byte[] bytes, int offset) {
      // Casting to long before << 24 keeps a top byte of 0x80 or above from making the value
      // negative. For example, 80 00 00 00 gives 2147483648.
      return (long)(bytes[offset] & 255) << 24 | (long)(bytes[offset + 1] & 255) << 16 | (long)(bytes[offset + 2] & 255) << 8 | (long)(bytes[offset + 3] & 255);
   }

   @Override
   public final void putDouble(double value, byte[] bytes, int offset) {
      // Raw bits are used, so NaN payloads are written exactly as they are.
      long bits = Double.doubleToRawLongBits(value);
      bytes[offset] = (byte)((int)(bits >>> 56));
      bytes[offset + 1] = (byte)((int)(bits >>> 48));
      bytes[offset + 2] = (byte)((int)(bits >>> 40));
      bytes[offset + 3] = (byte)((int)(bits >>> 32));
      bytes[offset + 4] = (byte)((int)(bits >>> 24));
      bytes[offset + 5] = (byte)((int)(bits >>> 16));
      bytes[offset + 6] = (byte)((int)(bits >>> 8));
      bytes[offset + 7] = (byte)((int)bits);
   }

   @Override
   public final float getFloat(byte[] bytes, int offset) {
      return Float.intBitsToFloat((bytes[offset] & 255) << 24 | (bytes[offset + 1] & 255) << 16 | (bytes[offset + 2] & 255) << 8 | bytes[offset + 3] & 255);
   }
}
