/*
 * Base for font tables located by an absolute offset. The constructors store the offset,
 * optionally adding a relative offset that must be nonzero, and loadTable rejects a zero offset
 * before calling the subclass's readTable. Static helpers read a 16-bit count followed by that
 * many 16-bit values, or a caller-given number of tag and value pairs.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.collections.generic.KeyValuePair;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

public abstract class TileConfig {
    protected long offset;

    protected TileConfig(long offset) {
        this.offset = Coercions.toUnsignedLong(offset, 11);
    }

    protected TileConfig(long offset, long relative) {
        // A zero relative offset is rejected before anything is added.
        if (relative == 0L)
            throw new TableFormatException("Trying to load table with zero offset");

        this.offset = Coercions.toUnsignedLong(offset + relative, 11);
    }

    static <T extends TileConfig> T loadTable(T table, FontDataInput input, Class<? extends Object> slot) {
        // A zero offset throws, so readTable never runs for it.
        if (Coercions.toUnsignedLong(table.getOffset(), 10) == 0L)
            throw new TableFormatException("Trying to load table with zero offset");

        // Returns the same table after filling it, so the call can be chained.
        table.readTable(input, slot);
        return table;
    }

    static ResizableList<Integer> readOffsets(FontDataInput stream) {
        // The list begins with an unsigned 16-bit count; a count of 0 gives an empty list.
        int count = stream.readUnsignedShort();
        int capacity = Coercions.toIntSafe(count, 8);
        ResizableList<Integer> indexTable = new ResizableList<>(capacity);

        for (int i = 0; i < Coercions.toInt(count, 8); i++) {
            indexTable.add4(stream.readUnsignedShort());
        }

        return indexTable;
    }

    /**
     * Each pair is a 4-character tag followed by a 16-bit unsigned value, kept in the order read.
     */
    static ResizableList<KeyValuePair<String, Long>> readStringLongPairs(int count, FontDataInput stream) {
        ResizableList<KeyValuePair<String, Long>> pairs = new ResizableList<>();

        // The count comes from the caller and nothing is read for it here; 0 gives an empty list.
        for (int i = 0; i < count; i++) {
            String str = stream.readTag(4);
            long value = Coercions.toLong(stream.readUnsignedShort(), 8);
            pairs.add4(new KeyValuePair<String, Long>(str, value));
        }

        return pairs;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * Subclasses read their contents here; loadTable calls it only after the offset check passes.
     */
    abstract void readTable(FontDataInput dataInput, Class<? extends Object> code);
}
