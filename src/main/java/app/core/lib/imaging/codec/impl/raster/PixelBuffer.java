package app.core.lib.imaging.codec.impl.raster;

import app.imaging.engine.image.raster.base.bitmap.PixelStorage;

/**
 * An image of three interleaved bytes a pixel (blue, green, red at offsets 0, 1, 2), rows one
 * after another, width * 3 bytes a row: the colour pixmap beside the one-byte SampleSet. As a
 * PixelStorage it keeps its bytes, row count (top) and width in the storage's fields, with 3
 * bytes a pixel and the blue, green and red offsets 0, 1 and 2.
 */
public class PixelBuffer extends PixelStorage {
    public PixelBuffer() {
        super(3, 0, 1, 2, true);
        setPixels(new byte[0]);
    }

    /** Sizes the buffer to rows x columns; fill (3 bytes b, g, r) colours every pixel, else zeros. */
    public PixelBuffer prepare(int rows, int columns, byte[] fill) {
        setTop(Math.max(0, rows));
        setWidth(Math.max(0, columns));
        int n = getTop() * getWidth() * 3;
        byte[] data = getPixels();
        if (data.length != n) {
            data = new byte[n];
            setPixels(data);
        } else {
            java.util.Arrays.fill(data, (byte) 0);
        }
        if (fill != null && fill.length >= 3) {
            for (int i = 0; i < n; i += 3) {
                data[i] = fill[0];
                data[i + 1] = fill[1];
                data[i + 2] = fill[2];
            }
        }
        return this;
    }

    /** Takes the given interleaved bytes (rows * columns * 3) as this buffer's pixels. */
    public PixelBuffer wrap(byte[] bytes, int rows, int columns) {
        if (bytes.length < rows * columns * 3) {
            throw new IllegalArgumentException("buffer smaller than rows * columns * 3");
        }
        setPixels(bytes);
        setTop(rows);
        setWidth(columns);
        return this;
    }

    public byte[] getData() {
        return getPixels();
    }

    public int getRows() {
        return getTop();
    }

    public int getColumns() {
        return getWidth();
    }

    /** Bytes from one row to the next. */
    public int getRowSize() {
        return getWidth() * 3;
    }

    /** Bytes from one row to the next, as PixelStorage.rowOffset steps rows. */
    @Override
    public int getStride() {
        return getRowSize();
    }

    /** Bytes from one pixel to the next. */
    public int getPixelStep() {
        return 3;
    }

    /** Offset of the blue (or luminance) byte in a pixel. */
    public int getOffset0() {
        return 0;
    }

    /** Offset of the green byte in a pixel. */
    public int getOffset1() {
        return 1;
    }

    /** Offset of the red byte in a pixel. */
    public int getOffset2() {
        return 2;
    }
}
