/*
 * Holds a run of palette colors with a first index and a mode, stored as three ints followed by 4
 * bytes per color. setCounts renumbers only the first index.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Color;

final class PaletteRecord2 extends AbstractRecord {

    @Override
    public final int getRecordType() {
        return 50;
    }

    @Override
    protected final int getPayloadSize() {
        // Twelve header bytes plus four per color; e.g. 3 colors give 12 + 12 = 24, and null
        // colors count as zero.
        return 12 + (((null != this.colors)
                ? this.colors.length
                : 0) << 2);
    }

    private Color[] colors;

    private int mode, firstIndex;

    @Override
    public final void readFrom(byte[] b, int offset, int size) throws SyncException {
        this.firstIndex = EmfMetafileReader.readInt(b, offset);
        offset += 4;
        this.mode = EmfMetafileReader.readInt(b, offset);
        offset += 4;
        final int count = EmfMetafileReader.readInt(b, offset);
        offset += 4;
        this.colors = new Color[count];

        // The index current steps 4 bytes per color, starting right after the three header ints.
        for (int i = 0, current = offset; i < count; i++, current += 4) {
            this.colors[i] = EmfMetafileReader.readRgbColor(b, current);
        }
    }

    @Override
    public final int writeTo(byte[] b, int offset) {
        EmfMetafileReader.putInt(b, offset, this.firstIndex);
        offset += 4;
        EmfMetafileReader.putInt(b, offset, this.mode);
        offset += 4;
        // The color count is taken from the array, so colors must have been filled by readFrom
        // before writing.
        EmfMetafileReader.putInt(b, offset, this.colors.length);
        offset += 4;

        for (int i = 0; i < this.colors.length; i++, offset += 4) {
            EmfMetafileReader.putRgbColor(b, offset, this.colors[i]);
        }

        // Returns the offset just past the last color written.
        return offset;
    }

    @Override
    public final void setCounts(int[] map) {
        this.firstIndex = AbstractRecord.valueAt(map, this.firstIndex);
    }
}
