/*
 * Reads a device-style table at its offset: a start size, an end size and a format. These are
 * followed by packed 16-bit words from which one small value per size is unpacked. The format
 * selects how many bits each value takes, and the loop keeps reading words until there is one
 * value for every size from start to end inclusive. Bad size order or a format outside 1 to 3
 * raises TableFormatException before any value is read.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.Coercions;

public class DeltaTable extends TableBase 
{
      
      /**
       * Start size
       */
      private int startSize;
      /**
       * End size
       */
      private int endSize;

      /**
       * Deltas
       */
      private ResizableList<Byte> deltas = new ResizableList<Byte>();
      
      /**
       * {@inheritDoc}
       */
      @Override
      void readTable(final FontDataInput reader, final Class<?> type)
      {
          reader.seek(Coercions.toLong(offset, 10));
          startSize = Coercions.toIntSafe(reader.readUnsignedShort(), 8) ;
          
          endSize   = Coercions.toIntSafe(reader.readUnsignedShort(), 8) ;
          if(endSize < startSize)
          {
              throw new TableFormatException(StringUtils2.format(
                  "incorrect size values for device table StartSize = {0} EndSize={1}",
                  Coercions.box(Integer.valueOf(startSize)),
                  Coercions.box(Integer.valueOf(endSize))));
          }
          final int format = Coercions.toIntSafe(reader.readUnsignedShort(), 8) ;
          if(format <= 0 || format > 3)
          {
              throw new TableFormatException(StringUtils2.format(
                  "incorrect DeltaFormat = {0} for device table", Coercions.box(Integer.valueOf(format))));
          }
          // Format 1, 2 or 3 gives 2, 4 or 8 bits per value, so each word holds 8, 4 or 2 values.
          final int deltaBits = Coercions.toIntSafe(MathUtil.pow(2.0, format), 14);
          // The range is inclusive: StartSize 10 and EndSize 14 give 5 values. Equal sizes give 1
          // value.
          final int count = endSize - startSize + 1;
          final int deltaSize = 16/ deltaBits;
          while( deltas.size() < count)
          {
              final int deltaTable = reader.readUnsignedShort();
              // A word is unpacked fully while more values are still needed than it holds. Example
              // with format 2 and count 5: the first word gives 4 values because 5 > 0 + 4. The
              // second word fails the test (5 > 8 is false), so only 1 value is taken from it.
              if (count > (deltas.size() + deltaSize))
                  {
                      for (int i = 0; i < deltaSize; i++)
                  { deltas.add4(BitExtractor.extractBits(deltaTable, i * deltaBits, deltaBits)); }
                      continue;
                  }                  
                  // For the last word only the remaining count is unpacked, taken from the first
                  // bit positions.
                  for (int i = 0, n = count - deltas.size(); i < n; i++)
                  { deltas.add4(BitExtractor.extractBits(deltaTable, i * deltaBits, deltaBits)); }
          }
      }

      DeltaTable(final long offset)
      {
          super(offset);
      }
}
