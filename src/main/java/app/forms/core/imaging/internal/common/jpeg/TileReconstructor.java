/*
 * Copies the pixels each convertPixels call delivers into the encoder's per-component short
 * buffers and counts them. Once the count reaches the frame's area, it has the encoder write to
 * output, just once. A pixel's components follow one another in data, each one or two bytes wide
 * as its channel depth needs.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.lib.imaging.core.common.decoding.PngEncoder;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;

/**
 * Collects converted pixel rows into the sample planes of a lossless JPEG encoder and has the
 * encoder write the scan once every pixel of its frame has arrived. Samples deeper than 8 bits
 * come as big-endian byte pairs.
 */
public class TileReconstructor implements PixelConverter {
    private final ShortBitWriter output;
    private final PixelFormat format;
    private final PngEncoder encoder;
    /**
     * Pixels stored so far over all calls, compared with the frame area.
     */
    private int received;
    /**
     * Keeps encode from running again when more pixels arrive after the frame is complete.
     */
    private boolean written;

    public TileReconstructor(ShortBitWriter output, PixelFormat format, PngEncoder encoder) {
        this.output = output;
        this.format = format;
        this.encoder = encoder;
    }

    @Override
    public void convertPixelsWithInfo(Rect2 outputBounds, byte[] buffer, Point2 stride, Point2 area, PaintState additionalData) {
        throw new NotImplementedException();
    }

    @Override
    public void convertPixels(Rect2 r, byte[] data, Point2 stride, Point2 size) {
        int[] bits = format.getChannelBits();
        int components = format.getComponentCount();
        int rowStride = encoder.getState().getRestartInterval();
        Rect2 frame = encoder.getPool();
        int position = 0;
        for (int y = r.getTop(); y < r.getBottom(); y++) {
            // Buffer index of column x is rowStart + x; with frame left 10, top 5 and rowStride
            // 100, pixel (12, 7) goes to 2 * 100 - 10 + 12 = 202.
            int rowStart = (y - frame.getTop()) * rowStride - frame.getLeft();
            for (int x = r.getLeft(); x < r.getRight(); x++) {
                for (int c = 0; c < components; c++) {
                    int value = data[position++] & 0xFF;
                    // A deeper channel takes the next byte as its low part: bytes 0x01, 0x02 give
                    // 258.
                    if (bits[c] > 8) {
                        value = (value << 8) | (data[position++] & 0xFF);
                    }
                    encoder.getShortBuffers()[c].set(rowStart + x, (short) value);
                }
                received++;
            }
        }
        if (!written && received >= frame.getWidth() * frame.getHeight()) {
            written = true;
            encoder.encode(output);
        }
    }
}
