/*
 * Color table stored as planar bytes (all reds, then all greens, then all blues) and exposed
 * through DataSource as ARGB ints, Color2 values or raw bytes. Every public constructor reaches a
 * base constructor that stores the bytes, builds the lookup used by getSpacing and records the
 * closed flag. The entry count is always rawEntries.length / 3, so bytes past a multiple of three
 * are ignored.
 */
package app.forms.psd.Visitable;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.DataSource;
import app.forms.imaging.drawing.Segmented;

public class ColorPalette implements DataSource {

    private boolean transparencyEnabled;
    private short transparentIndex;
    private final byte[] rawEntries;
    /**
     * Nearest-color lookup built from the ARGB entries; getSpacing delegates to it.
     */
    private final imaging.sdk.core.framework.internal.shared.processing.ColorPalette lookup;
    private final boolean closed;

    public ColorPalette(byte[] rawEntriesData) {
        this(rawEntriesData, false);
    }

    public ColorPalette(byte[] rawEntriesData, short transparentIndex) {
        this(rawEntriesData, transparentIndex, false);
    }

    public ColorPalette(byte[] rawEntries, short transparentIndex, boolean closed) {
        this(rawEntries, closed);
        int entryCount = this.rawEntries.length / 3;
        // An index outside 0..entryCount-1, including a negative one, leaves transparency off
        // without an error. For example, 9 bytes give 3 entries, so only 0, 1 or 2 enable it.
        if (transparentIndex >= 0 && transparentIndex < entryCount) {
            this.transparentIndex = transparentIndex;
            this.transparencyEnabled = true;
        }
    }

    public ColorPalette(byte[] rawEntriesData, boolean closed) {
        if (rawEntriesData == null) {
            throw new ArgumentNullException("rawEntriesData");
        }
        this.rawEntries = rawEntriesData;
        // rawEntries must be assigned first because getOffsets reads it, and the lookup gets fully
        // opaque ARGB values.
        this.lookup = new imaging.sdk.core.framework.internal.shared.processing.ColorPalette(this.getOffsets());
        this.closed = closed;
    }

    /**
     * Builds from ARGB ints: rawEntries gets their RGB bytes with alpha dropped, while the lookup
     * receives the ints unchanged.
     */
    private ColorPalette(int[] colorPaletteArgb32Entries, boolean closed) {
        if (colorPaletteArgb32Entries == null) {
            throw new ArgumentNullException("colorPaletteArgb32Entries");
        }
        this.rawEntries = ColorPalette.toRgbBytes(colorPaletteArgb32Entries);
        this.lookup = new imaging.sdk.core.framework.internal.shared.processing.ColorPalette(colorPaletteArgb32Entries);
        this.closed = closed;
    }

    /**
     * Returns null for a null source. A DataSource gives a copy of its bytes, plus its transparent
     * index when isReady is true. Any other Segmented gives its getOffsets values.
     */
    public static ColorPalette fromSource(Segmented source) {
        boolean closed = source != null && source.isClosed();
        ColorPalette clrTble = null;
        if (source instanceof DataSource) {
            DataSource rawpSource = (DataSource)source;
            byte[] rgbBytes = rawpSource.readBytes().clone();
            clrTble = rawpSource.isReady() ? new ColorPalette(rgbBytes, rawpSource.readShort(), closed) : new ColorPalette(rgbBytes, closed);
        } else if (source != null) {
            int[] argbz = source.getOffsets();
            clrTble = new ColorPalette(argbz, closed);
        }
        return clrTble;
    }

    // Entries are stored planar: all red bytes, then all green bytes, then all blue bytes.
    private static byte[] toRgbBytes(int[] colors) {
        // For example, colors 0xFF112233 and 0xFF445566 give {0x11,0x44,0x22,0x55,0x33,0x66};
        // base2 is where the blue plane starts.
        int colorsLen = colors.length;
        byte[] bytes = new byte[colorsLen * 3];
        int base2 = colorsLen << 1;
        for (int index = 0; index < colors.length; ++index) {
            int color = colors[index];
            bytes[index] = (byte)(color >> 16);
            bytes[index + colorsLen] = (byte)(color >> 8);
            bytes[index + base2] = (byte)color;
        }
        return bytes;
    }

    @Override
    public final byte[] readBytes() {
        return this.rawEntries;
    }

    @Override
    public boolean isClosed() {
        return this.closed;
    }

    @Override
    public final boolean isReady() {
        return this.transparencyEnabled;
    }

    @Override
    public final short readShort() {
        return this.transparentIndex;
    }

    @Override
    public final int readInt() {
        // Returns the byte length, not the entry count that getCount gives.
        return this.rawEntries.length;
    }

    @Override
    public int[] getOffsets() {
        int entriesLen = this.rawEntries.length / 3;
        int[] array = new int[entriesLen];
        for (int index = 0; index < array.length; ++index) {
            // Entry i takes red from i, green from entriesLen+i and blue from 2*entriesLen+i, with
            // alpha 0xFF. For example, bytes {10,20,30,40,50,60} give entry 0 = 0xFF0A1E32.
            array[index] = 0xFF000000 | (this.rawEntries[index] & 0xFF) << 16 | (this.rawEntries[entriesLen + index] & 0xFF) << 8 | this.rawEntries[(entriesLen << 1) + index] & 0xFF;
        }
        return array;
    }

    @Override
    public Color2 getSegment(int index) {
        // Goes through getSize, so the range check and the transparent-entry rule both apply.
        return Color2.fromArgb(this.getSize(index));
    }

    @Override
    public Color2[] getSegments() {
        int entriesLen = this.rawEntries.length / 3;
        Color2[] clrs = new Color2[entriesLen];
        for (int index = 0; index < clrs.length; ++index) {
            // Unlike getSegment, this ignores the transparent index.
            clrs[index] = Color2.fromRgb(this.rawEntries[index] & 0xFF, this.rawEntries[entriesLen + index] & 0xFF, this.rawEntries[(entriesLen << 1) + index] & 0xFF);
        }
        return clrs;
    }

    @Override
    public int getCount() {
        return this.rawEntries.length / 3;
    }

    @Override
    public int getSpacing(int index) {
        // With transparency on, index 0 maps to the transparent index; any other case goes to the
        // lookup's nearestIndex.
        return this.transparencyEnabled && index == 0 ? (int)this.transparentIndex : this.lookup.nearestIndex(index);
    }

    @Override
    public int getSize(int index) {
        int entriesLen = this.rawEntries.length / 3;
        // An index past the last entry would otherwise read from another plane or off the end of
        // the array.
        if (index >= entriesLen || index < 0) {
            throw new ArgumentOutOfRangeException("index", "The specified index lies out of the entries length.");
        }
        // The transparent entry yields 0, which has alpha 0; all other entries are opaque.
        return this.transparencyEnabled && this.transparentIndex == index ? 0 : 0xFF000000 | (this.rawEntries[index] & 0xFF) << 16 | (this.rawEntries[entriesLen + index] & 0xFF) << 8 | this.rawEntries[(entriesLen << 1) + index] & 0xFF;
    }
}
