/*
 * Writes and reads a fixed 12-byte payload: a point stored as two 4-byte ints, then a 4-byte RGB
 * color. readPayload sets both fields, and readChunk writes them back at the given offset.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

/**
 * Record holding a point (8 bytes) followed by a color (4 bytes).
 */
public final class PointColorRecord2
        extends Box {
    private Point origin;
    private Color color;

    @Override
    public final int readChunk(byte[] data, int offset) {
        ByteCodec.putPointInt(data, offset, this.origin);
        int endpos = offset + 8;
        ByteCodec.writeRgb(data, endpos, this.color);
        // Returns the offset plus 12, which matches getPayloadSize.
        return endpos + 4;
    }

    @Override
    public final void readPayload(byte[] data, int offset, int length)
            throws ImagingException, IOException {
        // The length argument is not used, because the size is fixed.
        this.origin = ByteCodec.readPointInt(data, offset);
        this.color = ByteCodec.readRgb(data, offset + 8);
    }

    @Override
    public final int getPayloadSize() {
        return 12;
    }

    @Override
    public final int getRemaining() {
        return 15;
    }
}
