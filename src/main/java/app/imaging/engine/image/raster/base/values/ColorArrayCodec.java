/*
 * Writes and parses a box holding a width, a height and a colour array. readChunk writes the same
 * layout that readPayload reads, and getPayloadSize gives that layout's byte length.
 */
package app.imaging.engine.image.raster.base.values;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Color;
import java.io.IOException;

/**
 * Box storing a width, a height and an array of colours.
 *
 * <p>The serialized layout is three 32-bit integers (width, height and element
 * count) followed by the colours, four bytes each.</p>
 */
public final class ColorArrayCodec extends Box {
    private Color[] colors;
    private int width;
    private int height;

    /**
     * Writes the 12-byte header and then the colours, and returns the offset just past the last
     * byte. For example, three colours written at offset 0 return 24. colors must be set, and
     * buffer must hold getPayloadSize bytes from offset.
     */
    @Override
    public final int readChunk(byte[] buffer, int offset) {
        ByteCodec.putInt(buffer, offset, this.width);
        offset += 4;
        ByteCodec.putInt(buffer, offset, this.height);
        offset += 4;
        ByteCodec.putInt(buffer, offset, this.colors.length);
        offset += 4;
        for (int i = 0; i < this.colors.length; i++) {
            ByteCodec.writeRgb(buffer, offset, this.colors[i]);
            offset += 4;
        }

        return offset;
    }

    @Override
    public final void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        this.width = ByteCodec.readInt(data, offset);
        offset += 4;
        this.height = ByteCodec.readInt(data, offset);
        offset += 4;
        int count = ByteCodec.readInt(data, offset);
        offset += 4;
        // Limits count to the colours that fit after the 12-byte header. For example, length 20
        // allows at most (20 - 12) / 4 = 2 colours. A negative count is rejected before the array
        // is allocated.
        if (count < 0 || count > (length - 12) / 4) {
            throw new IOException("Invalid colour count: " + count);
        }
        this.colors = new Color[count];
        for (int i = 0; i < count; i++) {
            this.colors[i] = ByteCodec.readRgb(data, offset);
            offset += 4;
        }
    }

    @Override
    public final int getPayloadSize() {
        // A null array, as before any readPayload, counts as zero colours, so the size is 12.
        int top = this.colors != null ? this.colors.length : 0;
        return (top << 2) + 12;
    }

    @Override
    public final int getRemaining() {
        return 50;
    }
}
