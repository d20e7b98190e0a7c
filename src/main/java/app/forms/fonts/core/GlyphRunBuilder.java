/*
 * Loads a table whose header holds four 16-bit offsets, followed by a list of subtable offsets.
 * The four point to a coverage table and three class-definition tables. Each referenced table is
 * loaded through TileConfig.loadTable at this table's offset plus its own offset, and the results
 * are kept in fields.
 */
package app.forms.fonts.core;

import static app.forms.core.util.base.Coercions.toInt;
import static app.forms.core.util.base.Coercions.toIntSafe;
import static app.forms.core.util.base.Coercions.toLong;
import static app.forms.core.util.base.Coercions.toUnsignedLong;

public
class GlyphRunBuilder extends LimitedStream {
    private ClassDefTable startGap = null,
                      endGap = null;

    private ClassDefTable innerGap;
    private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<TableWriter> cellList;
    private Coverage baseRun;
    GlyphRunBuilder(long offset, int length) {

        super(offset, length);
        cellList = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<TableWriter>();
    }

    @Override
    void readTable(FontDataInput kin, Class<? extends Object> type) {
        // Moves the input two bytes past the table's start, where the offsets begin, unless
        // length() already equals that value.
        if (kin.length() != toUnsignedLong(toUnsignedLong(offset, 10) + 2, 10))
            kin.seek(toLong(toUnsignedLong(offset, 10) + 2, 10));

        int baseOffset = toIntSafe(kin.readUnsignedShort(), 8),
            startGapOffset = toIntSafe(kin.readUnsignedShort(), 8),
            innerGapOffset = toIntSafe(kin.readUnsignedShort(), 8), endGapOffset = toIntSafe(kin.readUnsignedShort(), 8);

        app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Integer> refNumbers = TileConfig.readOffsets(kin);

        this.baseRun = TileConfig.loadTable(new Coverage(toLong(offset, 10), baseOffset), kin, Coverage.class);
        // A zero offset leaves startGap, and below it endGap, null; innerGap is loaded whatever
        // its offset.
        if (startGapOffset != 0)
            startGap = TileConfig.loadTable(new ClassDefTable(toLong(offset, 10), startGapOffset), kin, ClassDefTable.class);

        innerGap      = TileConfig.loadTable(new ClassDefTable(toLong(offset, 10), innerGapOffset), kin,
                ClassDefTable.class);
        if (endGapOffset != 0)
            endGap        = TileConfig.loadTable(new ClassDefTable(toLong(offset, 10), endGapOffset), kin,
                    ClassDefTable.class);

        for (int i = 0; i < refNumbers.size(); i++) {
            int idBox = refNumbers.get(i);
            // A zero entry stores null, so cellList index i still matches refNumbers index i.
            if (toInt(idBox, 8) == 0) {
                cellList.add4(null);
                continue;
            }

            // The subtable offset is relative to this table's offset.
            cellList.add4(TileConfig.loadTable(new TableWriter(toLong((toUnsignedLong(
                            offset, 10) + toUnsignedLong(idBox, 8)), 10)), kin, TableWriter.class));
        }
    }
}
