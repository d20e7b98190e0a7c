/*
 * Serializes a palette as a 16-bit flags word, a 16-bit color count and one 4-byte RGB entry per
 * color, and reads it back; getByteSize gives the number of bytes writePalette fills.
 */
package app.base.lib.graphics.metafile.wmf.objects;

import app.forms.graphics.format.common.util.ByteCodec;

import java.awt.Color;

/**
 * Represents a WMF PALETTE record
 */
public final class WmfPalette {
    private int flags;
    private Color[] colors;

    /**
     * Get required buffer size for this object
     */
    public final int getByteSize() {
        // Two header shorts plus four bytes per color, so three colors need 16 bytes.
        return 4 + (colors != null ? colors.length : 0) * 4;
    }

    /**
     * Write Palette to buffer
     */
    public final int writePalette(
            byte[] dst,
            int off) {
        int _off = off;
        ByteCodec.putShort(dst, _off, (short) flags);
        _off += 2;
        ByteCodec.putShort(dst, _off, (short) colors.length);
        _off += 2;
        for (int i = 0; i < colors.length; i++) {
            ByteCodec.writeRgb(dst, _off, colors[i]);
            _off += 4;
        }
        // Returns the end offset, while readPalette returns the number of bytes consumed.
        return _off;
    }

    /**
     * Read Palette from buffer
     */
    public final int readPalette(
            byte[] src,
            int off) {
        int _off = off;
        flags = ByteCodec.readShort(src, _off);
        _off += 2;
        int count = ByteCodec.readShort(src, _off);
        _off += 2;
        // Replaces any earlier colors with a new array sized by the count just read.
        colors = new Color[count];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ByteCodec.readRgb(src, _off);
            _off += 4;
        }
        return _off - off;
    }
}
