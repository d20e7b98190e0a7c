package app.forms.fonts.core;

/**
 * Table that reads a list of records and loads an {@link AnchorTable} for
 * each of them, storing one {@link IndexedRef} per record.
 */
public class MetricsReader extends TableBase
{
  private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<IndexedRef>
    entries;

  MetricsReader(long offset)
  {
    super(offset);
    entries = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<>();
  }

  /**
   * Reads a record count followed by that many (advanceWidth, leftSideBearing)
   * pairs, then loads an {@link AnchorTable} at this table's offset plus each
   * pair's {@code leftSideBearing}.
   *
   * @param in    stream to read the table from
   * @param clazz unused class token
   */
  @Override
  void readTable(FontDataInput in, Class<? extends Object> clazz)
  {
    // The count field sits at the start of the table's own offset.
    in.seek(app.forms.core.util.base.Coercions.toLong(offset, 10));
    int textLength = in.readUnsignedShort();
    app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<IndexPair>
      indexPairs = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<>();

    // A count of zero leaves the table empty; all pairs are read before any sub-table seek.
    for (int i = 0; i < app.forms.core.util.base.Coercions.toInt(textLength, 8); i++)
    {
      int advanceWidth = in.readUnsignedShort();
      int leftSideBearing = in.readUnsignedShort();
      indexPairs.add4(new IndexPair(advanceWidth, leftSideBearing));

    }

    // The loads happen in a second pass because each loadTable seeks the stream away from the pair
    // array.
    for (int i = 0; i < indexPairs.size(); i++)
    {
      // The sub-table offset is relative to this table. For example, offset 100 with a second
      // value of 20 loads an AnchorTable at 120.
      entries.add4(
        new IndexedRef(app.forms.core.util.base.Coercions.toIntSafe(
          indexPairs.get(i).advanceWidth,
          8
        ),
          TableBase.loadTable(
            new AnchorTable(
              app.forms.core.util.base.Coercions.toLong(app.forms.core.util.base.Coercions.toUnsignedLong(
                offset,
                10
              ) +
                app.forms.core.util.base.Coercions
      .toUnsignedLong(indexPairs.get(i).leftSideBearing, 8),
                10
              )),
            in, AnchorTable.class)
        ));
    }
  }

  /** @return number of entries in this table */
  public int getCount()
  {
    return entries.size();
  }

  /**
   * A pair of values read for one record.
   */
  static final class IndexPair
  {
    /**
     * Constructs a pair from the two values read.
     *
     * @param offset value stored as {@code advanceWidth}
     * @param size   value stored as {@code leftSideBearing}
     */
    public IndexPair(int offset, int size)
    {
      advanceWidth = offset;
      leftSideBearing = size;
    }

    /**
     * Despite the names, the first field is stored as the entry's index and the second is used as
     * a relative offset.
     */
    public int advanceWidth = 0;
    public int leftSideBearing = 0;
  }
}
