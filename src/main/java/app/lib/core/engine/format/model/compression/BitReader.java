/*
 * Reads bit fields least significant bit first from a byte stream, keeping the unused bits of the
 * current byte between calls. A byte-level read discards those leftover bits.
 */
package app.lib.core.engine.format.model.compression;

import vendor.shared.bundle.core.compat.dotnet.system.io.EndOfStreamException;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 *    An instance of this class is used to read bits, starting from the lsb.
 */
public class BitReader
{
   /**
    * BIT_MASKS[n-1] keeps the low n bits, for n from 1 to 8.
    */
   public static final byte[] BIT_MASKS = {
        0x01, 0x03,        0x07,        0x0F,
        0x1F,        0x3F, 0x7F, (byte) 0xFF
    };

  private int            bitBuffer;
  private final PixelStreamWrapper     input; 
  private int            bitCount;

   public BitReader(PixelStreamWrapper  anInput) 
   { 
      input = anInput; 
      // A bitCount of -1 marks the buffer empty, so the next readBits fetches a new byte.
      bitCount = -1; 
   }

   public void
   reset()
   { bitCount = -1; }

   public int
   readBits(int aNeedBits)
    {
      int   i = 0;
      int   shift = 0;
      int   j;

      while(aNeedBits > 0) 
      {
         // Refill when the buffer is empty or all 8 bits are used.
         if(bitCount < 0 || bitCount >= 8) 
         {
            bitBuffer = input.readByte();
            bitCount = 0;
            // A byte value of -1 signals the end of the stream.
            if(bitBuffer == -1) 
               throw(new EndOfStreamException());
         }
         
         // Example: needing 5 bits with bitCount 6 gives j = 3 > 0, so 8-6 = 2 bits come from this
         // byte and the other 3 from the next.
         j = aNeedBits + bitCount - 8;
         if(j <= 0) 
         { 
            j = aNeedBits; 
         } 
         else 
         { 
            j = 8 - bitCount; 
         }
         
         // Place the new bits above the ones already collected.
         i |= ((bitBuffer & 0xff) & BIT_MASKS[j-1]) << shift;
         shift += j;

         bitCount += j;
         // At 8 no shift is needed, because the next pass refills the buffer.
         if(bitCount < 8)
         { bitBuffer >>= j; } 
         
         aNeedBits -= j;
      }

      return i;
   }

   public int
   read(byte[] aBuf, int OFFSET, int aLen)
    { 
      // Leftover bits are dropped, so a later readBits starts on a fresh byte.
      reset();

      return input.read(aBuf, OFFSET, aLen);
    }
}
