/*
 * Keeps a 32-bit bit accumulator that fills from the low end: peekBits reads the lowest bits,
 * skipBits shifts them out, and bitCount counts the valid bits, while subclasses refill it from
 * bytePos.
 */
package app.imaging.core.codecs.formats.raster.fax;

abstract class BitBuffer
  {
    protected int bitCount;
    protected int bytePos;
    protected long bits;

    public void skipBits(int numBits)
      {
        bits = ((bits & 0xFFFFFFFFL) >> numBits) & 0xFFFFFFFFL;
        bitCount -= numBits;
      }

    public int getBitCount()
      {
        return bitCount;
      }

    protected final void reset()
      {
        bitCount = 0;
        bytePos = 0;
        bits = 0L;
      }

    public void alignToByte()
      {
        // Drop the bits that do not fill a whole byte
        int alignment = bitCount & ~7;
        skipBits(bitCount - alignment);
      }

    public int peekBits(int numBits)
      {
        // numBits must stay below 32; for example, 3 gives the mask 7, but Java wraps a shift of
        // 32 to a shift of 0.
        int mask = (1 << numBits) - 1;
        return (int)((bits & 0xFFFFFFFFL) & mask);
      }
  }
