/*
 * Maps characters through one contiguous run of glyph ids that starts at startChar. readTable
 * reads the run, then hands off to the base reader. getCodeLength looks up a glyph, and newCache
 * lists every code the run covers.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.util.base.Coercions;

public class SegmentedCmapTable extends CodePageMapper
{
    private int count;
    private int startChar;
    private int[] glyphIds;
    
    SegmentedCmapTable(final int platformId, final int encodingId, final CmapTableSet set) {
        super(platformId, encodingId, set);
    }
    
    @Override
    public ResizableList<Long> newCache() {
        final ResizableList<Long> list = new ResizableList<Long>();
        long toUnsignedLong;
        // The end is capped at 4294967295 so it stays within the unsigned 32-bit range.
        if ((toUnsignedLong = Coercions.toUnsignedLong(this.startChar + this.count, 8)) > 4294967295L) {
            toUnsignedLong = 4294967295L;
        }
        for (long i = Coercions.toUnsignedLong(this.startChar, 8); i < toUnsignedLong; ++i) {
            list.add4(i);
        }
        return list;
    }
    
    @Override
    public int getCodeLength(final char c) {
        // Both bounds are masked to 16 bits; with startChar 32 and count 3, the character 33 reads
        // glyphIds[1], and 35 falls outside the run and returns 0.
        if (c >= (this.startChar & 0xFFFF) && c < (this.startChar & 0xFFFF) + (this.count & 0xFFFF)) {
            return this.glyphIds[c - (this.startChar & 0xFFFF)] & 0xFFFF;
        }
        return 0;
    }
    
    @Override
    final void readTable(final FontDataInput input) {
        // Two unsigned shorts are skipped before the run's start code and length.
        input.readUnsignedShort();
        input.readUnsignedShort();
        this.startChar = input.readUnsignedShort();
        this.count = input.readUnsignedShort();
        this.glyphIds = new int[this.count & 0xFFFF];
        for (int i = 0; i < (this.count & 0xFFFF); ++i) {
            this.glyphIds[i] = input.readUnsignedShort();
        }
        // The base reader runs only after the glyph array is filled.
        super.readTable(input);
    }
}
