/*
 * Holds a font table made of a list of pairs, each an unsigned 16-bit index and a signed 16-bit
 * value, followed by an array of signed 16-bit values. It moves that data between a FontDataInput
 * and byte arrays. When isFromFont() is false, writeTable fills the pairs and values by reading
 * from the table's offset; otherwise it sets them empty. When isFromFont() is true, readTable
 * serializes them back, padded and checksummed; otherwise it defers to the base class. Each getter
 * calls ensureWritten() before returning its field.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.util.base.TypedCollection;

public class CffSubset extends FontTable
{
  private PairList pairs;
  
  private short[] values;
  
  private int startIndex;
  
  /**
   * creates the table
   * @param parser parser
   * @param recordOffset offset
   * @param length len
   * @param tag tag
   */
  CffSubset(ParserFrame parser, long recordOffset, long length, long tag)
  {
    super(parser, recordOffset, length, tag);
  }
  
  /**
   * creates the table
   * @param front the font
   * @param source source table
   */
  CffSubset(TrueTypeFont front, TrueTypeSubsetFont source)
  {
    super(front, source);
  }
  
  @Override
  final void prepare(FontDataInput input)
  {
    super.prepare(input);
  }
  
  /**
   * the start index
   * @return start index
   */
  public int getStartIndex()
  {
    ensureWritten();
    return startIndex;
  }
  
  /**
   * the pairs
   * @return pairs
   */
  public PairList getMetrics()
  {
    ensureWritten();
    return pairs;
  }
  
  /**
   * the values
   * @return values
   */
  public short[] getLeftSideBearings()
  {
    ensureWritten();
    return values;
  }
  
  @Override
  final void writeTable(FontDataInput input)
  {
    super.writeTable(input);
    if (!isFromFont())
    {      
      // Masking with 0xFFFFFFFFL reads the offset as an unsigned 32-bit value, so an offset with
      // the top bit set seeks forward instead of becoming negative.
      input.seek(getOffset() & 0xFFFFFFFFL);
      // The pair count is the Hhea metric count read as unsigned, in the range 0 to 65535.
      int range = getContext().getHhea().getNumberOfHMetrics() & 0xFFFF;
      pairs = new PairList(range);
      for (int i = 0; i < range; i++)
      {
        int index = input.readUnsignedShort();
        short value = input.readShort();
        pairs.add(new Pair(index, value));
      }
      // The trailing value count is the glyph count minus the pair count, for example 300 glyphs
      // and 250 pairs leave 50 values. When it is negative, no values are read and startIndex is
      // left as it was.
      int count = (getContext().getMaxp().getNumGlyphs() & 0xFFFF) - (0xFFFF & getContext().getHhea().getNumberOfHMetrics()); 
      if (count >= 0)
      {
        values = new short[count];
        if (range > 0)
        {
          // startIndex takes the index of the last pair read, and with no pairs it comes from
          // Coercions.toInt(0, 9).
          startIndex = pairs.get(range - 1).index;
        }
        else
        {
          startIndex = Coercions.toInt(0, 9);
        }
        for (int i = 0; i < count; i++)
        {
          values[i] = input.readFWord();
        }
      }
      return;
    }
    pairs = new PairList();
    values = new short[0];
  }
  
  @Override
  final void readTable(byte[][] data, long[] offs, long[] length)
  {
    if (isFromFont())
    {
      ByteBuffer2 buffer = new ByteBuffer2();
      try
      {
        BinaryWriter out = new BinaryWriter(buffer, true);
        try
        {
          {
            // Pairs are written in list order, index then value, and all trailing values follow
            // them in the same buffer.
            for (int i = 0; i < pairs.size(); i++)
            {
              Pair pair = pairs.get(i).produce();
              out.writeUint16(pair.index);
              out.writeShort(pair.value);
            }
          }
          for (short value: values)
          {
            out.writeShortValue(value);
          }
          FontTable.padAndChecksum(out, buffer, data, offs, length);
          return;
        }
        finally
        {
          out.dispose();
        }
      }
      finally
      {
        buffer.dispose();
      }
    }
    super.readTable(data, offs, length);
  }
  
  public static class PairList
  {
    private ResizableList<Pair> list;
    
    PairList()
    {
      list = new ResizableList<Pair>();
    }

    PairList(int capacity)
    {
      list = new ResizableList<Pair>(capacity);
    }
    
    /**
     * The list stores the copy from produce(), so later changes to the caller's Pair do not reach
     * the stored one.
     */
    final void add(Pair pair)
    {
      list.add4(pair.produce());
    }
    
    public int size()
    {
      return list.size();
    }

    public Pair get(int i)
    {
      return list.get(i);
    }
  }
  
  public static class Pair extends TypedCollection<Pair>
  {
    public int index;
    
    public short value;
    
    public Pair()
    {
    }
    
    Pair(int index, short value)
    {
      this.value = value;
      this.index = index;
    }
    
    @Override
    public Pair produce()
    {
      Pair p = new Pair();
      copyTo(p);
      return p;
    }

    public void copyTo(Pair output)
    {
      output.index = index;
      output.value = value;
    }

    @Override
    public Object clone()
    {
      return produce();
    }

    /**
     * A null argument is unequal and the same reference is equal. Other Pairs are equal when both
     * index and value match.
     */
    @Override
    public boolean equals(Object obj)
    {
      if (ByteStream.isSameReference(null, obj))
      {
        return false;
      }
      if (ByteStream.isSameReference(this, obj))
      {
        return true;
      }
      if (!(obj instanceof Pair))
      {
        return false;
      }
      Pair pair = (Pair)obj;
      return pair.index == index && pair.value == value;
    }
  }
}
