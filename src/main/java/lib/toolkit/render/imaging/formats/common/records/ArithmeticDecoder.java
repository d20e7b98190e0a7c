/*
 * Stores one color and converts it to and from a fixed 4-byte record body through ByteCodec.
 * readChunk writes the color at an offset, read fills it from a byte array, and getDataSize
 * reports the 4 bytes that readChunk advances by.
 */
package lib.toolkit.render.imaging.formats.common.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Color;
import java.io.IOException;

/**
 * Base of the WMF records whose body is one COLORREF (red, green, blue, reserved byte).
 */
public abstract class ArithmeticDecoder extends ValueType {
    /**
     * Stays null after the no-argument constructor until read runs.
     */
    protected Color color;

    protected ArithmeticDecoder() {
    }

    protected ArithmeticDecoder(Color color) {
        this.color = color;
    }

    @Override
    public int readChunk(byte[] array, int offset) {
        ByteCodec.writeRgb(array, offset, color);
        // Returns the next free offset so writes can be chained: offset 10 gives 14.
        return offset + 4;
    }

    @Override
    public int getDataSize() {
        return 4;
    }

    @Override
    public void read(byte[] array, int offset, int length) throws ImagingException, IOException {
        color = ByteCodec.readRgb(array, offset);
    }
}
