/*
 * Converts between byte arrays and arrays of primitive values. The abstract offset-based methods
 * do the conversion, and the concrete overloads build on them: the read overloads size a result
 * array from the byte count and pass offset 0 with the whole byte length, and the write overloads
 * work out the byte length from the value count by shifting. Element widths are 2 bytes for shorts
 * and chars, 4 for ints, floats and longs, and 8 for doubles. Longs take 4 bytes because they are
 * stored as unsigned ints.
 */
package app.forms.media.image.codec.bytes;

// In all offset-based methods the length is a byte count.
public abstract class ArrayConverter {
   /**
    * Shared instances for callers to choose between. Both inherit the concrete methods of this
    * class unchanged, so they differ only in the abstract offset-based methods.
    */
   public static final ArrayConverter littleEndian = new LittleEndianArrayConverter();
   public static final ArrayConverter bigEndian = new BigEndianArrayConverter();

   public ArrayConverter() {
   }

   public int[] readInts(byte[] bytes) {
      // The result holds one int per 4 bytes, so 12 bytes give 3 ints. The full byte length is
      // then passed, so the read fills the array from slot 0.
      int[] values = new int[bytes.length / 4];
      this.readInts(bytes, 0, values, 0, bytes.length);
      return values;
   }

   public void writeInts(int[] values, byte[] bytes) {
      // values.length << 2 is the byte count at 4 bytes per int. For example, 5 ints need 20
      // bytes, and bytes must hold at least that many from index 0.
      this.writeInts(values, 0, bytes, 0, values.length << 2);
   }

   public abstract void readUnsignedShorts(byte[] src, int srcOffset, int[] dst, int dstOffset, int length);

   public abstract void readDoubles(byte[] src, int srcOffset, double[] dst, int dstOffset, int length);

   public void writeFloats(float[] values, byte[] bytes) {
      this.writeFloats(values, 0, bytes, 0, values.length << 2);
   }

   public abstract void readFloats(byte[] src, int srcOffset, float[] dst, int dstOffset, int length);

   public abstract void writeLongs(long[] src, int srcOffset, byte[] dst, int dstOffset, int length);

   public abstract void readShorts(byte[] src, int srcOffset, short[] dst, int dstOffset, int length);

   public abstract void readUnsignedInts(byte[] src, int srcOffset, long[] dst, int dstOffset, int length);

   public abstract void writeDoubles(double[] src, int srcOffset, byte[] dst, int dstOffset, int length);

   // Each long is written as a 4-byte unsigned int.
   public void writeLongs(long[] values, byte[] bytes) {
      // Each long takes four bytes, not eight, to match the unsigned-int encoding, so 3 longs
      // write 12 bytes.
      this.writeLongs(values, 0, bytes, 0, values.length << 2);
   }

   public abstract void writeShorts(short[] src, int srcOffset, byte[] dst, int dstOffset, int length);

   public abstract void writeUnsignedShorts(int[] src, int srcOffset, byte[] dst, int dstOffset, int length);

   public void writeDoubles(double[] values, byte[] bytes) {
      // Each double takes eight bytes, hence the << 3, so 2 doubles write 16 bytes.
      this.writeDoubles(values, 0, bytes, 0, values.length << 3);
   }

   public abstract void readInts(byte[] src, int srcOffset, int[] dst, int dstOffset, int length);

   public abstract void writeInts(int[] src, int srcOffset, byte[] dst, int dstOffset, int length);

   public abstract void writeChars(char[] src, int srcOffset, byte[] dst, int dstOffset, int length);

   public void writeUnsignedShorts(int[] values, byte[] bytes) {
      this.writeUnsignedShorts(values, 0, bytes, 0, values.length << 1);
   }

   public short[] readShorts(byte[] bytes) {
      // Each short comes from two bytes, so 6 bytes give 3 shorts.
      short[] values = new short[bytes.length / 2];
      this.readShorts(bytes, 0, values, 0, bytes.length);
      return values;
   }

   public long[] readLongs(byte[] bytes) {
      // The divisor is 4, not 8, because readUnsignedInts builds each long from a 4-byte unsigned
      // int. For example, 8 bytes give 2 longs.
      long[] values = new long[bytes.length / 4];
      this.readUnsignedInts(bytes, 0, values, 0, bytes.length);
      return values;
   }

   public void writeShorts(short[] values, byte[] bytes) {
      this.writeShorts(values, 0, bytes, 0, values.length << 1);
   }

   /**
    * The caller supplies the array, and it needs at least bytes.length / 4 slots because every 4
    * bytes fill one long.
    */
   public void readLongs(byte[] bytes, long[] values) {
      this.readUnsignedInts(bytes, 0, values, 0, bytes.length);
   }

   public abstract void writeFloats(float[] src, int srcOffset, byte[] dst, int dstOffset, int length);

   public int[] readUnsignedShorts(byte[] bytes) {
      int[] values = new int[bytes.length / 2];
      this.readUnsignedShorts(bytes, 0, values, 0, bytes.length);
      return values;
   }

   public float[] readFloats(byte[] bytes) {
      float[] values = new float[bytes.length / 4];
      this.readFloats(bytes, 0, values, 0, bytes.length);
      return values;
   }

   public double[] readDoubles(byte[] bytes) {
      // Each double comes from eight bytes, so 24 bytes give 3 doubles.
      double[] values = new double[bytes.length / 8];
      this.readDoubles(bytes, 0, values, 0, bytes.length);
      return values;
   }
}
