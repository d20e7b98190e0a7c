/*
 * Loads a table holding a coverage offset and a style id. It loads a ValueRecord only for a
 * nonzero id, then the coverage table at this table's offset plus its offset.
 */
package app.forms.fonts.core;

import static app.forms.core.util.base.Coercions.toInt;
import static app.forms.core.util.base.Coercions.toIntSafe;
import static app.forms.core.util.base.Coercions.toLong;
import static app.forms.core.util.base.Coercions.toUnsignedLong;

public class TextRunBuilder extends LimitedStream {

    private ValueRecord styleValue;
    private int styleId;

    TextRunBuilder(long offset, int length) {

        super(offset, length);
    }

    @Override
    void readTable(FontDataInput input, Class<? extends Object> type) {
        if (input.length() != toUnsignedLong(toUnsignedLong(offset, 10) + 2, 10)) {
            input.seek(toLong(toUnsignedLong(offset, 10) + 2, 10));
        }

        int baseOffset = toIntSafe(input.readUnsignedShort(), 8);
        this.styleId = input.readUnsignedShort();
        // Zero means no value record and leaves styleValue null; the raw id is still kept in
        // styleId.
        this.styleValue = toInt(styleId, 8) == 0 ? null :
                TileConfig.loadTable(
                new ValueRecord(styleId, input.length(), toLong(offset, 10), false),
                input, ValueRecord.class);

        // The coverage table loads after the value record, using the offset read before it.
        baseRun = TileConfig.loadTable(new Coverage(toLong(offset, 10), baseOffset), input,
                Coverage.class);
    }


    private Coverage baseRun;


}
