/*
 * Reads one index from an AbstractElement: a count, an offset size of 1 to 4 bytes, count + 1
 * offsets, and then the data those offsets span. Malformed values are rejected with
 * InvalidStateException.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;

/**
 * 字偏移量
 */
final class GlyphOffsets {

    private final AbstractElement reader;
    private final int maxIndex;
    private final short offsetSize;
    private final int[] offsets;
    private final byte[] data;

    GlyphOffsets(AbstractElement reader) {
        this.reader = reader;
        maxIndex = Conversions.toInt(reader.nextInt(), 8);
        // Integer.MAX_VALUE is refused because maxIndex + 1 offsets are read below, and that sum
        // would overflow.
        if (maxIndex < 0 || maxIndex == Integer.MAX_VALUE)
            throw new InvalidStateException("Invalid index count in font data.");

        // An empty index (count 0) stores no offset size, offsets or data.
        if (maxIndex == 0) {
            offsetSize = 0;
            offsets = new int[0];
            data = new byte[0];
            return;
        }

        offsetSize = reader.nextShort();
        if (offsetSize < 1 || offsetSize > 4)
            throw new InvalidStateException("Invalid offset size in font data.");

        offsets = reader.nextPacked(offsetSize, maxIndex + 1);
        if (offsets == null || offsets.length <= maxIndex)
            throw new InvalidStateException("Invalid offsets in font data.");

        // Offsets are 1-based and must not decrease; a count of 2 with offsets 1, 4 and 9 reads 8
        // data bytes.
        int previous = 1;
        for (int i = 0; i <= maxIndex; i++) {
            if (offsets[i] < previous)
                throw new InvalidStateException("Invalid offsets in font data.");
            previous = offsets[i];
        }

        data = reader.getReader().readBytes(offsets[maxIndex] - 1);
    }

    final byte[] getData() {
        return data;
    }
}
