package app.forms.imaging.core.codec.encoding;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.common.jpeg.DecoderState;
import app.forms.core.imaging.internal.common.jpeg.BitWriter;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;

/**
 * Base class for huffman encoders. They are used to write encoded blocks.
 */
public abstract class AbstractHuffmanEncoder
{

   /** max bits used for 12bits dc coefficient. */
   protected static int dcBits12 = 15;
   /** max bits used for 8bits dc coefficient */
   protected static int dcBits8 = 11;
   /** max bits used for 8bits ac coefficient. */
   protected static int acBits8 = 10;
   /** max bits used for 12bits ac coefficient. */
   protected static int acBits12 = 14;

   private boolean optimizing = false;
   private DecoderState encoderState;
   /** Writer for the encoded image data. */
   protected BitWriter rawDataWriter;

   protected AbstractHuffmanEncoder(DecoderState encoderState, BitWriter rawDataWriter)
   {
      if (encoderState == null)
      {
         throw new ArgumentNullException("encoderState");
      }

      if (rawDataWriter == null)
      {
         throw new ArgumentNullException("rawDataWriter");
      }

      this.encoderState = encoderState;
      this.rawDataWriter = rawDataWriter;
   }

   /**
    * Creates an optimized huffman table.
    * 
    * @param frequencies array with frequencies where index specify the symbol/value.
    *            The array must have 257 elements; index 256 is used for a reserved symbol.
    */
   static HuffmanTable buildHuffmanTable(long[] frequencies)
   {
      int j;
      int i;
      int k;

      // This builds a code with Huffman's algorithm, merging the two least frequent live symbols
      // until one tree remains; the frequencies array is consumed.
      HuffmanTable table = new HuffmanTable();
      byte[] bitOffsets = new byte[33];
      int[] codeLengths = new int[257];
      int[] others = new int[257];
      int smallest;
      int secondSmallest;

      // Huffman's algorithm to assign code length to each symbol
      int max256 = 256;

      for (int symbol = 0; symbol < 257; symbol++)
         others[symbol] = -1;

      // reserved symbol should exist
      frequencies[256] = 1;

      while (true)
      {
         long v = Long.MAX_VALUE;
         smallest = -1;
         long value = Long.MAX_VALUE;
         for (i = 0; i <= max256; i++)
         {
            if (frequencies[i] == 0)
               continue;
            if (frequencies[i] <= value)
            {
               value = frequencies[i];
               smallest = i;
            }
         }
         secondSmallest = -1;
         for (i = 0; i <= max256; i++)
         {
            if (frequencies[i] == 0 || i == smallest)
               continue;

            if (frequencies[i] <= v)
            {
               v = frequencies[i];
               secondSmallest = i;
            }
         }

         // done then break
         if (secondSmallest < 0)
            break;

         // merge the two smallest entries
         frequencies[smallest] += frequencies[secondSmallest];
         // A merged symbol is marked dead by giving it zero count; it stays reachable through the
         // others chain of the survivor.
         frequencies[secondSmallest] = 0;

         // increase the bits size for this subtree
         codeLengths[smallest]++;
         // Every symbol in the chain of the merged subtree gets one bit longer; others links the
         // members of a subtree into a list.
         while (others[smallest] >= 0)
         {
            smallest = others[smallest];
            codeLengths[smallest]++;
         }

         // This appends the second subtree onto the tail of the first so both are walked on the
         // next merge.
         others[smallest] = secondSmallest;
         // increase the bits size of this subtree
         codeLengths[secondSmallest]++;

         while (others[secondSmallest] >= 0)
         {
            secondSmallest = others[secondSmallest];
            codeLengths[secondSmallest]++;
         }
      }

      // Now count the number of symbols of each code length
      for (i = 0; i <= 256; i++)
      {
         if (codeLengths[i] != 0)
            ++bitOffsets[codeLengths[i]];
      }

      // For JPEG, it must not be any code word longer than 16 bits.
      // If length as 17 or more, then we should adjust
      for (i = 32; i > 16;)
      {
         while ((bitOffsets[i] & 255) > 0)
         {
            j = i - 2;
            while ((bitOffsets[j] & 255) == 0)
               j--;

            // remove 2 symbols a this subtree
            bitOffsets[i] = (byte)((bitOffsets[i] & 255) - 2);
            // be one more shorter
            bitOffsets[i - 1]++;
            // Then add 2 symbols one level below level j
            bitOffsets[j + 1] = (byte)((bitOffsets[j + 1] & 255) + 2);
            // Then remove 1 symbol from level j
            bitOffsets[j]--;
         }

         i--;
         while ((bitOffsets[i] & 255) == 0)
            i--;
      }

      // now remove the reserved code point (count for the pseudo 256)
      while ((bitOffsets[i] & 255) == 0)
         i--;
      // One code of the longest remaining length is dropped, which is the reserved symbol's slot.
      bitOffsets[i]--;

      // set value
      table.setCounts(bitOffsets);

      // now based on number of values for each bit size -> take the codes
      k = 0;
      // Values are listed by increasing code length and, within one length, by symbol number;
      // symbol 256 is never listed.
      for (i = 1; i <= 32; i++)
      {
         for (j = 0; j <= 255; j++)
         {
            if (codeLengths[j] == i)
            {
               table.getValues()[k] = (byte)j;
               k++;
            }
         }
      }

      table.build();
      return table;
   }

   /**
    * Creates Huffman tables which is used for encoding the current data stream.
    * 
    * @return the created huffman tables
    */
   public abstract HuffmanTable[] createHuffmanTables();

   /**
    * Encodes the given blocks of the current Minimum Coded Unit (MCU).
    */
   public abstract void encodeBlocks(short[][] block);

   /**
    * When finished with the interleaved scan, call this method to ensure the bitstream has been flushed.
    */
   public abstract void endScan();

   /** Occurs before an interleaved scan component is encoded. */
   public abstract void startScan();

   public boolean isOptimizing()
   {
      return optimizing;
   }

   /**
    * Sets the optimizing flag.
    */
   public void setOptimizing(boolean value)
   {
      this.optimizing = value;
   }

   /** Selects the ac and dc huffman tables to be used. */
   public abstract void generateTables();

   public abstract void gatherStatistics(short[][] block);

   /**
    * The current encoder state. This object has information about all of the current
    * encoder settings.
    */
   public DecoderState getEncoderState()
   {
      return encoderState;
   }
}
