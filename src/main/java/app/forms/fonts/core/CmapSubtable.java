/*
 * Reads a subtable made of three offset lists, a block of range records and three groups of
 * Coverage tables. After skipping the leading two bytes, readTable reads the offset lists in the
 * order secondary, primary, tertiary. It then reads the record count and the records, and checks
 * the records against the primary count. Last, it loads one Coverage per offset into the matching
 * list.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.util.base.Coercions;
import java.util.Iterator;

public class CmapSubtable extends LimitedStream
{
    private ResizableList<Coverage> primaryEntries;
    private ResizableList<Coverage> secondaryEntries;
    private ResizableList<Coverage> tertiaryEntries;
    private ResizableList<RangePair> rangeRecords;
    
    CmapSubtable(final long offset, final int length) {
        super(offset, length);
        this.primaryEntries = new ResizableList<Coverage>();
        this.secondaryEntries = new ResizableList<Coverage>();
        this.tertiaryEntries = new ResizableList<Coverage>();
        this.rangeRecords = new ResizableList<RangePair>();
    }
    
    /**
     * The input must be positioned anywhere within this subtable's data, since the method seeks to
     * offset + 2 itself.
     */
    @Override
    void readTable(final FontDataInput input, final Class<? extends Object> fd) {
        // move past the two bytes at the start of the subtable
        if (input.length() != Coercions.toUnsignedLong(Coercions.toUnsignedLong(this.offset, 10) + 2L, 10)) {
            input.seek(Coercions.toLong(Coercions.toUnsignedLong(this.offset, 10) + 2L, 10));
        }
        // The order of these three reads follows the stream layout, with secondary offsets before
        // primary ones; swapping them would load Coverage tables into the wrong lists.
        final ResizableList<Integer> secondaryOffsets = TableBase.readOffsets(input);
        final ResizableList<Integer> primaryOffsets = TableBase.readOffsets(input);
        final ResizableList<Integer> tertiaryOffsets = TableBase.readOffsets(input);
        final int recordCount = input.readUnsignedShort();
        // A count of 65535 is rejected outright; every smaller count, including zero, is accepted.
        if (Coercions.toInt(recordCount, 8) == Coercions.toInt(65535, 8)) {
            throw new FontParseException2(StringUtils2.format("Incorrect number of Lookup records in {0} subtable", this.getFormatName()));
        }
        for (int i = 0; i < Coercions.toInt(recordCount, 8); ++i) {
            // Each record is two unsigned shorts read back to back, so the record block takes 4 ×
            // recordCount bytes.
            this.rangeRecords.add(new RangePair(input.readUnsignedShort(), input.readUnsignedShort()));
        }
        // Indices in the range records are checked against the number of primary Coverage tables
        // before any of those tables are loaded.
        RuleTable.validateRuleIndices(this.rangeRecords, primaryOffsets.size());
        for (final int i2 : primaryOffsets) {
            // Coverage offsets are relative to this subtable, so each table is built from the
            // subtable offset plus its own offset.
            this.getPrimaryEntries().add4(TableBase.loadTable(new Coverage(Coercions.toLong(this.offset, 10), Coercions.toLong(i2, 8)), input, Coverage.class));
        }
        final Iterator<Integer> iterator2 = secondaryOffsets.iterator();
        while (iterator2.hasNext()) {
            final int i2 = iterator2.next();
            this.getSecondaryEntries().add4(TableBase.loadTable(new Coverage(Coercions.toLong(this.offset, 10), Coercions.toLong(i2, 8)), input, Coverage.class));
        }
        for (int i2 : tertiaryOffsets) {
            this.getTertiaryEntries().add4(TableBase.loadTable(new Coverage(Coercions.toLong(this.offset, 10), Coercions.toLong(i2, 8)), input, Coverage.class));
        }
    }
    
    public ResizableList<Coverage> getTertiaryEntries() {
        return this.tertiaryEntries;
    }
    
    String getFormatName() {
        throw null;
    }
    
    public ResizableList<Coverage> getPrimaryEntries() {
        return this.primaryEntries;
    }
    
    public ResizableList<Coverage> getSecondaryEntries() {
        return this.secondaryEntries;
    }
}
