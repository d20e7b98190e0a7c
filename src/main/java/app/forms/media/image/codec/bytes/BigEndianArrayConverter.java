/*
 * Implements the array conversions with the most significant byte first. Each read method steps
 * srcOffset by the element width until it reaches srcOffset + length, storing into consecutive dst
 * slots. Each write method divides length by the element width to get the number of values, then
 * emits each value's bytes from high to low. The parameters serve as local cursors, and the class
 * keeps no fields.
 */
package app.forms.media.image.codec.bytes;

final class BigEndianArrayConverter extends ArrayConverter {
   @Override
   public final void readUnsignedShorts(byte[] src, int srcOffset, int[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length; srcOffset < end; srcOffset += 2) {
         // Masking each byte with 255 stops sign extension. The bytes 0x12 0x34 give 4660, and FF
         // FF gives 65535 rather than -1.
         dst[dstOffset] = (src[srcOffset] & 255) << 8 | src[srcOffset + 1] & 255;
         ++dstOffset;
      }

   }

   @Override
   public final void readDoubles(byte[] src, int srcOffset, double[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length; srcOffset < end; srcOffset += 8) {
         // All eight bytes are widened to long before they are shifted into a 64-bit pattern,
         // which is then reinterpreted as a double.
         dst[dstOffset] = Double.longBitsToDouble((long)(src[srcOffset] & 255) << 56 | (long)(src[srcOffset + 1] & 255) << 48 | (long)(src[srcOffset + 2] & 255) << 40 | (long)(src[srcOffset + 3] & 255) << 32 | (long)(src[srcOffset + 4] & 255) << 24 | (long)(src[srcOffset + 5] & 255) << 16 | (long)(src[srcOffset + 6] & 255) << 8 | 255L & (long)src[srcOffset + 7]);
         ++dstOffset;
      }

   }

   @Override
   public final void readFloats(byte[] src, int srcOffset, float[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length; srcOffset < end; srcOffset += 4) {
         dst[dstOffset] = Float.intBitsToFloat((src[srcOffset] & 255) << 24 | (src[srcOffset + 1] & 255) << 16 | (src[srcOffset + 2] & 255) << 8 | src[srcOffset + 3] & 255);
         ++dstOffset;
      }

   }

   @Override
   public final void writeLongs(long[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
      // length / 4 turns the byte count into a count of longs, so 8 bytes cover 2 longs. Only the
      // low 32 bits of each long are emitted, so 0x100000001L writes 00 00 00 01.
      for(int end = srcOffset + length / 4; srcOffset < end; ++srcOffset) {
         long value = src[srcOffset];
         dst[dstOffset++] = (byte)((int)(value >>> 24 & 255L));
         dst[dstOffset++] = (byte)((int)(value >>> 16 & 255L));
         dst[dstOffset++] = (byte)((int)(value >>> 8 & 255L));
         dst[dstOffset++] = (byte)((int)(value & 255L));
      }

   }

   @Override
   public final void readShorts(byte[] src, int srcOffset, short[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length; srcOffset < end; srcOffset += 2) {
         // The cast to short keeps the sign, so the bytes FF FE read as -2.
         dst[dstOffset] = (short)((src[srcOffset] & 255) << 8 | src[srcOffset + 1] & 255);
         ++dstOffset;
      }

   }

   @Override
   public final void readUnsignedInts(byte[] src, int srcOffset, long[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length; srcOffset < end; srcOffset += 4) {
         // The (long) casts before shifting keep the result in the range 0 to 4294967295. For
         // example, FF FF FF FF yields 4294967295, not -1.
         dst[dstOffset] = ((long)(src[srcOffset] & 255) << 24 | (long)(src[srcOffset + 1] & 255) << 16 | (long)(src[srcOffset + 2] & 255) << 8 | 255L & (long)src[srcOffset + 3]) & 0xFFFFFFFFL;
         ++dstOffset;
      }

   }

   @Override
   public final void writeDoubles(double[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length / 8; srcOffset < end; ++srcOffset) {
         // Raw bits are used, so NaN payloads are written as they are rather than folded into one
         // canonical NaN.
         long bits = Double.doubleToRawLongBits(src[srcOffset]);
         dst[dstOffset++] = (byte)((int)(bits >>> 56 & 255L));
         // Mixing >> and >>> gives the same byte here, because masking with 255 keeps only the low
         // 8 bits.
         dst[dstOffset++] = (byte)((int)(bits >> 48 & 255L));
         dst[dstOffset++] = (byte)((int)(bits >> 40 & 255L));
         dst[dstOffset++] = (byte)((int)(bits >> 32 & 255L));
         dst[dstOffset++] = (byte)((int)(bits >> 24 & 255L));
         dst[dstOffset++] = (byte)((int)(bits >> 16 & 255L));
         dst[dstOffset++] = (byte)((int)(bits >> 8 & 255L));
         dst[dstOffset++] = (byte)((int)bits);
      }

   }

   @Override
   public final void writeShorts(short[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length / 2; srcOffset < end; ++srcOffset) {
         short value = src[srcOffset];
         // The short is promoted to int with sign extension, but the byte cast keeps only bits 8
         // to 15. So -2 writes FF FE.
         dst[dstOffset++] = (byte)(value >>> 8);
         dst[dstOffset++] = (byte)value;
      }

   }

   @Override
   public final void writeUnsignedShorts(int[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length / 2; srcOffset < end; ++srcOffset) {
         int value = src[srcOffset];
         // Only the low 16 bits of each int are written. 65535 writes FF FF, and 70000 (0x11170)
         // writes 11 70.
         dst[dstOffset++] = (byte)(value >>> 8);
         dst[dstOffset++] = (byte)value;
      }

   }

   @Override
   public final void readInts(byte[] src, int srcOffset, int[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length; srcOffset < end; srcOffset += 4) {
         // The top byte lands in the sign bit, so FF FF FF FE reads as -2.
         dst[dstOffset] = (src[srcOffset] & 255) << 24 | (src[srcOffset + 1] & 255) << 16 | (src[srcOffset + 2] & 255) << 8 | src[srcOffset + 3] & 255;
         ++dstOffset;
      }

   }

   @Override
   public final void writeInts(int[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length / 4; srcOffset < end; ++srcOffset) {
         int value = src[srcOffset];
         dst[dstOffset++] = (byte)(value >>> 24);
         dst[dstOffset++] = (byte)(value >>> 16);
         dst[dstOffset++] = (byte)(value >>> 8);
         dst[dstOffset++] = (byte)value;
      }

   }

   @Override
   public final void writeChars(char[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length / 2; srcOffset < end; ++srcOffset) {
         char value = src[srcOffset];
         // char is unsigned, so >> 8 yields its high byte. Each char becomes two bytes, with the
         // high byte first.
         dst[dstOffset++] = (byte)(value >> 8);
         dst[dstOffset++] = (byte)value;
      }

   }

   @Override
   public final void writeFloats(float[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
      for(int end = srcOffset + length / 4; srcOffset < end; ++srcOffset) {
         // Raw float bits are kept, so NaN bit patterns pass through unchanged.
         int bits = Float.floatToRawIntBits(src[srcOffset]);
         dst[dstOffset++] = (byte)(bits >>> 24);
         dst[dstOffset++] = (byte)(bits >> 16);
         dst[dstOffset++] = (byte)(bits >> 8);
         dst[dstOffset++] = (byte)bits;
      }

   }
}
