package app.forms.imaging.core.codec.encoding;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.imaging.internal.common.jpeg.ScanHeader;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.DecoderState;
import app.forms.core.imaging.internal.common.jpeg.BitWriter;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.imaging.media.image.jpeg.ZigZag;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.exceptions.ProcessException;
import app.forms.core.collections.Cursor;
import app.forms.core.collections.ResizableList;

import java.util.Arrays;

/**
 * Huffman encoder that gathers symbol statistics for the blocks and uses them
 * to build optimized huffman tables.
 */
public class OptimizedHuffmanEncoder extends AbstractHuffmanEncoder
{

   /**
    * Restart interval taken from the encoder state flags. A restart marker is written while it is zero.
    */
   private int restartInterval;
   /** 
    * A 3 bit counter (0-7) that will be written as the lower 
    * 3 bits (bit 0-2) in the restart marker.
    */
   private int restartMarkerIndex;

   /** Keeps the previous DC values for each component. */
   private final int[] previousDcValues = new int[10];

   /**
    * Indexed by the AC table selector, so selectors must fall in 0-3; each array holds 257 counts
    * and is created lazily in startScan.
    */
   private final long[][] acFrequencies = new long[4][];
   private final HuffmanTable[] acTables = new HuffmanTable[4];

   /**
    * Indexed by the DC table selector (0-3); slot 256 is overwritten by buildHuffmanTable for its
    * reserved symbol.
    */
   private final long[][] dcFrequencies = new long[4][];
   private final HuffmanTable[] dcTables = new HuffmanTable[4];

   /**
    * Upper limits on the magnitude category of a coefficient; a larger category makes the code
    * lookups run past the symbols the tables cover, so it is rejected with an exception.
    */
   private int maxDcBits, maxAcBits;

   public OptimizedHuffmanEncoder(DecoderState encoderState, BitWriter rawDataWriter)
   {
      super(encoderState, rawDataWriter);

      // Without a data source the precision defaults to 8 bits.
      int precision = 8;
      if (encoderState.getDataSource() != null)
         precision = encoderState.getDataSource().getBitDepth() & 255;

      if (precision == 8)
      {
         maxDcBits = AbstractHuffmanEncoder.dcBits8;
         maxAcBits = AbstractHuffmanEncoder.acBits8;
      }
      else if (precision == 12)
      {
         maxDcBits = AbstractHuffmanEncoder.dcBits12;
         maxAcBits = AbstractHuffmanEncoder.acBits12;
      }
      else
         throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
   }

   /**
    * This method creates Huffman tables for the DC and AC coefficients.
    */
   @Override
   public HuffmanTable[] createHuffmanTables()
   {
      // create only the used DC and AC tables
      ResizableList<HuffmanTable> tables = new ResizableList<HuffmanTable>();
      // A table shared by several components is built and emitted only once, keyed by its
      // selector.
      boolean[] processedDCTables = new boolean[4];
      boolean[] processedACTables = new boolean[4];

      ScanHeader entry = getEncoderState().currentEntry();
      for (int j = 0; j < entry.componentIds.length; j++)
      {
         byte dcId = getEncoderState().getEntropyCoder().getComponents()[entry.componentIds[j]].getSelectorHigh();
         byte acId = getEncoderState().getEntropyCoder().getComponents()[entry.componentIds[j]].getSelectorLow();

         int key = dcId & 255;
         if (!processedDCTables[key])
         {
            // The frequency array is modified in place by buildHuffmanTable, so building twice
            // from it would not give the same table.
            HuffmanTable dcHuffmanTable = buildHuffmanTable(dcFrequencies[key]);
            dcHuffmanTable.setClass((byte)0);
            dcHuffmanTable.setId(dcId);
            tables.add(dcHuffmanTable);
            processedDCTables[key] = true;
         }

         key = acId & 255;
         if (!processedACTables[key])
         {
            HuffmanTable huffmanTable = buildHuffmanTable(acFrequencies[key]);
            huffmanTable.setId(acId);
            huffmanTable.setClass((byte)1);
            tables.add(huffmanTable);
            processedACTables[key] = true;
         }
      }

      return tables.toArray(new HuffmanTable[]{});
   }

   public final void countBlockSymbols(short[] block, int previousDCValue, long[] dcTable, long[] acTable)
   {
      // number of bits needed to represent the coefficient
      int acBits = 0;

      // find the DC coefficient and compute how many bits needed to represent
      int currentValue = block[0];
      // The DC category is the bit length of |difference|, for example a difference of -5 gives 3
      // bits and a difference of 0 gives category 0.
      int difference = currentValue - previousDCValue;
      if (difference < 0)
         difference = -difference;

      // round up log2(n + 1)
      for (int nbits = difference; nbits != 0; nbits >>= 1, acBits++)
         ;

      if (acBits > maxDcBits)
         throw new ProcessException(StringUtils2.concatAll(
            "The DC coefficient is not valid. The maximum number of bits for DC coefficient is ",
            IntConversions.formatInt(maxDcBits)));

      // update the frequency for this value
      ++dcTable[acBits];

      // the index for the zero run-length coding
      int index = 0;

      // compute huffman symbols for ac components
      for (int k = 1; k < 64; k++)
      {
         // run-length coding -> convert n consecutive 0's to 1.
         int i = ZigZag.order[k];
         int value = block[i];
         if (value == 0)
         {
            ++index;
            continue;
         }

         // Runs longer than 15 zeros cannot fit the 4-bit run field, so each full 16 zeros is
         // counted as one ZRL symbol (0xF0); a run of 20 gives one ZRL and leaves a run of 4.
         while (index > 0xf)
         {
            // 0xf0 is the ZRL symbol, a run of 16 zeros
            ++acTable[0xf0];
            index -= 0x10; // remove 16 zeros
         }

         if (value < 0)
            value = -value; // absolute value

         // AC categories start at 1 because zero values never reach this point, for example 6
         // (binary 110) gives 3.
         acBits = 1;
         while ((value = value >> 1) != 0)
            acBits++;

         if (acBits > maxAcBits)
            throw new ProcessException(StringUtils2.concatAll(
               "The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", IntConversions
                  .formatInt(maxAcBits)));

         // index has the number of zeros preceding this value
         int rs = (index << 4) + acBits;
         // The symbol packs the run into the high nibble and the category into the low one: a run
         // of 2 with category 3 gives 0x23.
         ++acTable[rs];

         // reset the zero counter
         index = 0;
      }

      // if we ended with a series of zero then add an end of block symbol
      if (index > 0)
         ++acTable[0];
   }

   /**
    * Must mirror countBlockSymbols symbol for symbol; any symbol written here that was never
    * counted has no code in the optimized tables.
    */
   @Override
   public void encodeBlocks(short[][] block)
   {
      DecoderState encoderState = getEncoderState();

      // precision is the number of blocks in the MCU.
      int precision = encoderState.getPrecision();

      // the indices maps from the current ScanHeader to the frame header component infos.
      // this infos is needed to get the DC and AC huffman table
      int[] indices = encoderState.currentEntry().getQuantTables();
      ScanComponent[] componentInfo = encoderState.getEntropyCoder().getComponents();

      // A restart marker is written before this MCU only when restarts are enabled and the
      // countdown has reached zero; the DC predictors restart from zero with it.
      if (encoderState.getFlags() != 0 && restartInterval == 0)
      {
         int index = restartMarkerIndex;
         // writing restart marker
         rawDataWriter.flush();
         // writes the restart marker code
         rawDataWriter.writeByte((byte)(0xd0 + index));
         // reset the previous DC symbol for each component
         Arrays.fill(previousDcValues, 0);
      }

      // for each block in the data unit
      for (int k = 0; k < precision; k++)
      {
         ScanComponent info = componentInfo[indices[k]];

         short[] data = block[k];

         // Write the DC coefficient
         int writeValue;
         int index = info.getSelection() & 255;
         int prevValue = previousDcValues[index];
         HuffmanTable dcTable = dcTables[info.getSelectorHigh() & 255];
         HuffmanTable acTable = acTables[info.getSelectorLow() & 255];

         int d = data[0];
         int diff = d - prevValue;
         if (diff < 0)
         {
            d = -diff;
            // A negative value is sent as diff - 1 in its low bits, for example -5 has 3 bits and
            // is written as -6, whose low 3 bits are 010.
            writeValue = diff - 1; // 1's complement in case of negative
         }
         else
         {
            writeValue = diff;
            d = diff;
         }

         // Number of bits we need for this symbol. ie 55 takes 6 bits.
         int bits = 0;
         // Same category calculation as in countBlockSymbols, so the symbol matches the gathered
         // statistics.
         while (d != 0)
         {
            bits++;
            d >>= 1;
         }

         if (bits > maxDcBits)
            throw new ProcessException(StringUtils2.concatAll(
               "The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", IntConversions
                  .formatInt(maxDcBits)));

         // Emit the Huffman-coded symbol for the number of bits
         rawDataWriter.writeBits(dcTable.getFastCode()[bits], dcTable.getFastSize()[bits]);
         // Write DC value if length > 0
         if (bits != 0)
            rawDataWriter.writeBits(writeValue, bits);

         // write AC coefficients.
         int r = 0;
         int[] acCodes = acTable.getFastCode();
         int[] acSize = acTable.getFastSize();
         // Encode the AC Coefficients (r = run length of zeros)
         for (int i = 1; i < 64; i++)
         {
            d = data[ZigZag.order[i]];
            // If zero, increment zero counter
            if (d == 0)
            {
               r++;
               continue;
            }

            // If positive then keep as is, if negative get 1's complement if
            // negative.
            if (d < 0)
            {
               writeValue = d - 1;
               d = -d;
            }
            else
            {
               writeValue = d;
            }

            // If the zero run-length is > 15, must output ZRL (a run of 16 zeros)
            while (r > 0xf)
            {
               // ZRL
               rawDataWriter.writeBits(acCodes[0xf0], acSize[0xf0]);
               r -= 0x10;
            }

            // # of bits needed for the value
            bits = 1;
            while ((d = d >> 1) != 0)
               bits++;

            if (bits > maxAcBits)
               throw new ProcessException(StringUtils2.concatAll(
                  "The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", IntConversions
                     .formatInt(maxAcBits)));

            // Write out the Huffman Code
            index = (r << 4) + bits;
            // The code and its length come from the fast lookup arrays indexed by the run/category
            // symbol.
            rawDataWriter.writeBits(acCodes[index], acSize[index]);
            // Write out the bits
            rawDataWriter.writeBits(writeValue, bits);

            // No zeros encountered yet
            r = 0;
         }

         // A trailing run of zeros ends with the EOB symbol 0x00; a block whose last coefficient
         // is nonzero gets no EOB, matching the counting pass.
         if (r > 0)
            rawDataWriter.writeBits(acCodes[0], acSize[0]);

         // save the current DC value
         previousDcValues[encoderState.getEntropyCoder().getComponents()[indices[k]].getSelection() & 0xff] = block[k][0];
      }

      // The interval is reset to the flag value only when a marker was just written, and the
      // marker index cycles through 0-7, giving RST0 to RST7.
      if (encoderState.getFlags() != 0 && restartInterval == 0)
      {
         restartInterval = encoderState.getFlags();
         restartMarkerIndex = (restartMarkerIndex + 1) & 7;
      }

      // count down the MCUs left until the next restart marker
      if (encoderState.getFlags() != 0)
         restartInterval--;
   }

   @Override
   public void endScan()
   {
      // Flush to force an write
      rawDataWriter.flush();
   }

   @Override
   public void startScan()
   {
      ScanHeader entry = getEncoderState().currentEntry();
      for (int j = 0; j < entry.componentIds.length; j++)
      {
         // Frequency arrays survive across scans so that tables shared between scans accumulate
         // their counts.
         if (dcFrequencies[getEncoderState().getEntropyCoder().getComponents()[entry.componentIds[j]]
            .getSelectorHigh() & 0xff] == null)
         {
            dcFrequencies[getEncoderState().getEntropyCoder().getComponents()[entry.componentIds[j]]
               .getSelectorHigh() & 0xff] = new long[257];
         }

         if (acFrequencies[getEncoderState().getEntropyCoder().getComponents()[entry.componentIds[j]]
            .getSelectorLow() & 0xff] == null)
         {
            acFrequencies[getEncoderState().getEntropyCoder().getComponents()[entry.componentIds[j]]
               .getSelectorLow() & 0xff] = new long[257];
         }

         // The predictor is reset by component id here, but gatherStatistics indexes it by the
         // quantization table map entry.
         previousDcValues[entry.componentIds[j]] = 0;
      }

      setOptimizing(true);
   }

   @Override
   public void generateTables()
   {
      for (int i = 0; i < getEncoderState().getPrecision(); i++)
      {
         int index = getEncoderState().currentEntry().getQuantTables()[i];

         ScanComponent info = getEncoderState().getEntropyCoder().getComponents()[index];

         // Both AC and DC tables are taken from the same table list and separated by their class
         // byte.
         Cursor<HuffmanTable> tables = getEncoderState().getDcTables().values().iterator();
         try
         {
            while (tables.hasNext())
            {
               HuffmanTable table = tables.next();
               if ((table.getTableClass() & 255) == 1) // for AC tables
               {
                  if (table.getId() == info.getSelectorLow())
                     acTables[info.getSelectorLow() & 0xff] = table;
               }
               else
               {
                  if (table.getId() == info.getSelectorHigh())
                     dcTables[info.getSelectorHigh() & 0xff] = table;
               }
            }
         }
         finally
         {
            if (Conversions.isInstanceOf(tables, Disposable2.class))
               tables.dispose();
         }

      }

      // initialize the previous dc symbols
      Arrays.fill(previousDcValues, 0);
      // Restart counting starts from the configured interval; with flags of zero no markers are
      // written.
      if (getEncoderState().getFlags() > 0)
         restartInterval = getEncoderState().getFlags();
   }

   @Override
   public void gatherStatistics(short[][] block)
   {

      DecoderState encoderState = getEncoderState();

      // precision is the number of blocks in the MCU.
      int precision = encoderState.getPrecision();

      // the indices maps from the current ScanHeader to the frame header component infos.
      // this infos is needed to get the DC and AC huffman table
      int[] indices = encoderState.currentEntry().getQuantTables();
      ScanComponent[] componentInfo = encoderState.getEntropyCoder().getComponents();

      // for each block in the data unit
      for (int k = 0; k < precision; k++)
      {
         int index = indices[k];

         // gathers statistics about the block
         countBlockSymbols(block[k], previousDcValues[index], dcFrequencies[componentInfo[index]
            .getSelectorHigh() & 255], acFrequencies[componentInfo[index].getSelectorLow() & 255]);
         // The raw DC value of this block becomes the predictor for the next block of the same
         // index.
         previousDcValues[index] = block[k][0];
      }
   }
}
