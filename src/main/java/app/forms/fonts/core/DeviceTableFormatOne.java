/*
 * Loads a table from its offset: a count word and a list of offsets. It then builds a Coverage
 * from this table's offset and that count, and builds one FeatureListTable per offset. Each
 * sub-table is loaded through TableBase.loadTable with the same reader.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.util.base.Coercions;

public class DeviceTableFormatOne extends TableBase 
{
    private ResizableList<FeatureListTable> deltas = new ResizableList<FeatureListTable>();

    private Coverage deltaStart;

    /**
     * {@inheritDoc}
     */
    @Override
    void readTable(final FontDataInput reader, final Class<?> type)
    {
        reader.seek(Coercions.toLong(offset, 10));
        final int sc = Coercions.toIntSafe(reader.readUnsignedShort(), 8);

        final ResizableList<Integer> positions = TableBase.readOffsets(reader);

        // The Coverage receives the count read just above, together with this table's own offset.
        this.deltaStart = TableBase.<Coverage>loadTable(new Coverage(Coercions.toLong(Long.valueOf(offset), 10), sc), reader, Coverage.class);

        for(int i = 0; i < positions.size(); i++)
        {
            // Entries are added in the order of positions, each built from this table's offset and
            // its own position value.
            this.deltas.add4(
                TableBase.loadTable(new FeatureListTable(
                        Coercions.toLong(offset, 10),
                        Coercions.toLong(positions.getElement(i), 8)),
                        reader,
                        Coverage.class));
        }
    }

    DeviceTableFormatOne(final long length, final long offset)
    {
        super(length, offset);
    }

}
