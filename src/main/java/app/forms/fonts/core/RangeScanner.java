package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * A table holding a coverage, a class definition and nested rule set tables.
 */
public class RangeScanner extends LimitedStream {

    /**
     * The attached lookup.
     */
    private Coverage lookup;

    /**
     * The collection of class rule sets.
     */
    private ResizableList<NestedTable<ClassRuleSet>> nestedTables;

    /**
     * The class definition table.
     */
    private ClassDefTable header;

    /**
     * Initializes a new instance of the {@link RangeScanner} class.
     *
     * @param table
     *            The table offset.
     * @param size
     *            The table size.
     */
    RangeScanner(long table, int size) {
        super(table, size);
    }

    @Override
    void readTable(FontDataInput dataInput, Class<? extends Object> tag) {
        // position the input two bytes past the table offset
        if (dataInput.length() != Coercions.toUnsignedLong(
                Long.valueOf(Coercions.toUnsignedLong(Long.valueOf(this.offset), 10) + 2L), 10)) {
            dataInput.seek(Coercions.toLong((Coercions.toUnsignedLong(this.offset, 10)) + 2L, 10));
        }

        // The two offsets are read in this order, coverage first and class definition second.
        int coverage_offset = Coercions.toIntSafe(dataInput.readUnsignedShort(), 8);
        int class_def_offset = Coercions.toIntSafe(dataInput.readUnsignedShort(), 8);
        // The sub tables are read before the coverage and class tables are loaded, so the input
        // position after the header belongs to them.
        this.nestedTables = NestedTable.readSubTables(Coercions.toLong(this.offset, 10), dataInput, ClassRuleSet.class, true);

        // Both tables are loaded relative to this table's own offset.
        this.lookup = TableBase.loadTable(new Coverage(Coercions.toLong(Long.valueOf(this.offset), 10), coverage_offset), dataInput, tag);
        this.header = TableBase.loadTable(new ClassDefTable(Coercions.toLong(this.offset, 10), class_def_offset), dataInput, tag);
    }

}
