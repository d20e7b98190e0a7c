/*
 * Maps a character to a glyph id through one contiguous run of codes. readTable skips two 32-bit
 * fields, then loads a start code, a length and one 16-bit id per code in the run. getCodeLength
 * indexes that id array by the character's offset from the start, and returns 0 for characters
 * outside the run.
 */
package app.forms.fonts.core;

import java.util.ArrayList;
import java.util.List;

public class CmapGlyphRange extends CodePageMapper {
    CmapGlyphRange(int platformId, int encodingId, CmapTableSet cmapTableSet) {
        super(platformId, encodingId, cmapTableSet);
    }

    @Override
    public int getCodeLength(char c) {
        long code = (long) c;
        long start = this.startCode;
        // The masks treat both stored values as unsigned 32-bit numbers; for example, start 0x20
        // with length 3 accepts only codes 0x20 to 0x22, so index 0 to 2.
        if (code < (start & 0xFFFFFFFFL) || code >= (start & 0xFFFFFFFFL) + (this.rangeLength & 0xFFFFFFFFL)) {
            return 0;
        }
        return this.glyphIds[(int) (code - (start & 0xFFFFFFFFL))] & 0xFFFF;
    }

    @Override
    final void readTable(FontDataInput fontDataInput) {
        fontDataInput.readUnsignedInt();
        fontDataInput.readUnsignedInt();
        this.startCode = fontDataInput.readUnsignedInt();
        this.rangeLength = fontDataInput.readUnsignedInt();
        List<Integer> ids = new ArrayList<>();
        long i = 0;
        while (i < (this.rangeLength & 0xFFFFFFFFL)) {
            ids.add(Integer.valueOf(fontDataInput.readUnsignedShort()));
            i++;
        }
        this.glyphIds = new int[ids.size()];
        for (int j = 0; j < this.glyphIds.length; j++) {
            this.glyphIds[j] = ids.get(j).intValue();
        }
        super.readTable(fontDataInput);
    }

    private long startCode;
    private long rangeLength;
    private int[] glyphIds;
}
