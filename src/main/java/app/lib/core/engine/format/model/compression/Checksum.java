package app.lib.core.engine.format.model.compression;

/**
 * This utility class contains code for computing the Adler-32 checksum of an
 * array of bytes.
 * <ul>
 *    <li>{@link #update}: Update an existing checksum with an array of
 *       bytes.</li>
 * </ul>
 */
public final class Checksum
{
   // Methods

   /**
    * Update an existing checksum using an array of bytes.
    * 
    * @param anAdler
    *    The existing adler32 checksum. Use initial value 1 if no checksum
    *    exists.
    * @param aBuf
    *    The input buffer with the data to be added to the adler32
    *    checksum. If aBuf is null, return 1 (initial value).
    * @param OFFSET
    *    The offset in the input buffer where the data starts.
    * @param aLen
    *    The length of the data in the input buffer.
    * @return
    *    The updated adler32 checksum.
    */
   public static long
                update(long anAdler, byte[] aBuf, int OFFSET, int aLen)
    {
       // If there is no data, just return the default (1-valued) checksum.
       if(aBuf == null) { return 1L; }

       // Only the low 32 bits of anAdler count. s1 is the low half and s2 the high half.
       long      j = anAdler & 0xFFFFFFFFL;
       long      aS1 =  j & 0xFFFFL & 0xffffffffL & 0xffffffffL;
       long      aS2 = (j >> 16) & 0xffffffffL & 0xffff & 0xffffffffL & 
                       0xffffffffL;

       // Bytes OFFSET through OFFSET+aLen-1 must lie inside aBuf. With aLen zero or negative the
       // loop is skipped, and anAdler comes back unchanged apart from masking to 32 bits.
       while (aLen > 0) 
       {
          // At most 5552 bytes can be summed before the sums must be reduced.
          int aK = aLen < 5552 ?  aLen : 5552;

          // Every addition is masked to 32 bits. A block longer than 5552 bytes could therefore
          // wrap s2 and give a wrong checksum.
          aLen -= aK;

          // The body is unrolled to sixteen bytes per pass. Fewer than sixteen remaining bytes
          // fall through to the loop below.
          while (aK >= 16) 
          {
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL & 0xffffffffL;
             aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             aK -= 16;
          }
          if (aK != 0) 
          {
             do 
             {
                aS1 = (aS1 & 0xffffffffL) + ((aBuf[OFFSET++] & 0xff) & 0xffffffffL) & 0xffffffffL;
                aS2 = (aS2 & 0xffffffffL) + (aS1 & 0xffffffffL) & 0xffffffffL;
             } while (--aK != 0);
          }

          // 65521 is the largest prime under 65536 and is the Adler-32 modulus. Reducing after
          // each block keeps both sums below it before the next block starts.
          aS1 = (aS1 & 0xffffffffL) % 65521L & 0xffffffffL;
          aS2 = (aS2 & 0xffffffffL) % 65521L & 0xffffffffL;
       }

       // s2 goes into the high 16 bits and s1 into the low 16 bits. For example, starting from 1,
       // the single byte 0x61 gives s1 = 98 and s2 = 98, so the result is 0x00620062.
       return (((aS1 & 0xffffffffL) | ((aS2 & 0xffffffffL) << 16 & 0xffffffffL)) & 0xffffffffL) & 0xffffffffL & 0x00000000FFFFFFFFL;
    }
}
