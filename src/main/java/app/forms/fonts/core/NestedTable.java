/*
 * Reads a list of offsets and builds one nested table per nonzero offset through
 * TableBase.loadTable; each table's readTable then seeks to its own offset, reads a second offset
 * list and creates one entry of the requested rule table type per offset, loading it from the same
 * input.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

public
class
        NestedTable<RuleTableType extends RuleTable> extends TableBase
{
    /**
     * Private, so tables are made only by readSubTables.
     */
    private NestedTable(long ruleRelation, long tag)
    {
        super(ruleRelation, tag);
        entries = new ResizableList<RuleTableType>();
    }

    static <RTT extends RuleTable> ResizableList<NestedTable<RTT>> readSubTables(
            long ruleRelation, FontDataInput file, Class<?> tableType, boolean altOffs)
    {
        ResizableList<NestedTable<RTT>> shoals = new ResizableList<NestedTable<RTT>>();
        ResizableList<Integer> offsets = TableBase.readOffsets(file);
        for (int i = 0; i < offsets.size(); i++)
        {
            int offset = offsets.get(i);
            // A zero offset yields a null entry instead of a table, keeping each result at the
            // index of its offset.
            NestedTable<RTT> nt = Coercions.toInt(offset, 8) == 0 ? null : TableBase.loadTable(
                    new NestedTable<RTT>(ruleRelation, Coercions.toLong(offset, 8)), file, tableType);
            shoals.add4(nt);
        }
        return shoals;
    }

    @Override
    void readTable(FontDataInput meden, Class<?> tableType)
    {
        meden.seek(Coercions.toLong(offset, 10));
        ResizableList<Integer> offsets = TableBase.readOffsets(meden);
        try
        {
            // tableType needs an accessible no-argument constructor; reflection failures are
            // rethrown as RuntimeException.
            for (int i = 0; i < offsets.size(); i++) { RuleTableType event = (RuleTableType)tableType.newInstance();
                event.loadTable(Coercions.toLong(offset, 10), Coercions.toLong(offsets.getElement(i), 8), meden);
                entries.add4(event); }
        }
        catch (InstantiationException ie) { throw new RuntimeException(ie); }
        catch (IllegalAccessException ae) { throw new RuntimeException(ae); }
    }

    private ResizableList<RuleTableType> entries;
}
