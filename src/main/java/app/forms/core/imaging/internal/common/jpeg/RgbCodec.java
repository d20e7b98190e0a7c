/*
 * Repacks a byte array holding three bytes per pixel into one int per pixel, with alpha forced to
 * 0xFF, and passes the result to the GlyphRenderer given at construction; rect, min and max are
 * forwarded unchanged.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;

/**
 * Converts 24-bit pixel data (blue, green, red per pixel) to 32-bit ARGB.
 */
public class RgbCodec implements PixelConverter {
    private final GlyphRenderer source;

    /**
     * Creates the converter.
     * @param source The target that receives the converted pixels.
     */
    public RgbCodec(GlyphRenderer source) {
        this.source = source;
    }

    /** {@inheritDoc} */
    @Override
    public void convertPixelsWithInfo(Rect2 rect, byte [] data, Point2 min, Point2 max,
                                        PaintState paintState) {
        throw new NotImplementedException();
    }

    /** {@inheritDoc} */
    @Override
    public void convertPixels(Rect2 rect, byte [] data, Point2 min, Point2 max) {
        // An array whose length is not a multiple of three is rejected before any allocation. An
        // empty array passes and forwards an empty int array.
        if (data.length % 3 != 0) {
            throw new ArgumentException("Data must contain 3 bytes for each pixel.");
        }

        int [] data32 = new int[data.length / 3];

        for (int c = 0, t = 0; t < data32.length; c += 3, t++) {
            // Byte c+2 fills bits 16-23, byte c+1 bits 8-15 and byte c bits 0-7. The 0xFF masks
            // stop sign extension of negative bytes, so bytes {0x10, 0x20, (byte)0xF0} give
            // 0xFFF02010.
            data32[t] = 0xFF000000 |  (((int) data[c + 2] & 0xFF) << 16) |
                                      (((int) data[c + 1] & 0xFF) << 8)  |
                                       ((int) data[c]     & 0xFF);
        }

        source.renderGlyphs(rect, data32, min, max);
    }
}
