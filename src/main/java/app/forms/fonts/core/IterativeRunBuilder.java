/*
 * Loads a table holding a coverage offset followed by a list of run offsets. It creates one
 * GlyphIdTable per listed offset, in order, and passes this builder to each.
 */
package app.forms.fonts.core;

import static app.forms.core.util.base.Coercions.toIntSafe;
import static app.forms.core.util.base.Coercions.toLong;
import static app.forms.core.util.base.Coercions.toUnsignedLong;

import java.util.Iterator;

public class IterativeRunBuilder extends LimitedStream {

    public IterativeRunBuilder(long offset, int length) {
        super(offset, length);
    }

    @Override
    public void readTable(FontDataInput input, Class<? extends Object> type) {
        // Skips the two bytes at the table start unless length() already equals that position.
        if (input.length() != toUnsignedLong(toUnsignedLong(offset, 10) + 2, 10)) {
            input.seek(toLong(toUnsignedLong(offset, 10) + 2, 10));
        }

        int baseOffset = toIntSafe(input.readUnsignedShort(), 8);
        app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Integer> offsets = TileConfig.readOffsets(input);

        this.baseRun = TileConfig.loadTable(new Coverage(toLong(offset, 10), baseOffset), input, Coverage.class);

        // A fresh list per read, so calling readTable again does not append to earlier runs.
        runs         = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<GlyphIdTable>();

        Iterator iterator = offsets.iterator();
        while (iterator.hasNext()) {
            int runOffset = (Integer) iterator.next();
            // Each run is given the table offset and its own offset separately.
            runs.add4(TileConfig.loadTable(new GlyphIdTable (toLong(offset, 10), toLong(runOffset, 8), this), input,
                    GlyphIdTable.class));
        }
    }

    private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<GlyphIdTable> runs;
    private Coverage baseRun;

}
