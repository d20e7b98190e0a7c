package app.core.lib.imaging.codec.impl.raster;

/**
 * An image of three interleaved bytes a pixel (blue, green, red at offsets 0, 1, 2), rows one
 * after another, width * 3 bytes a row.
 */
public class PixelBuffer {
    private byte[] data = new byte[0];
    private int rows;
    private int columns;

    /** Sizes the buffer to rows x columns; fill (3 bytes b, g, r) colours every pixel, else zeros. */
    public PixelBuffer prepare(int rows, int columns, byte[] fill) {
        this.rows = Math.max(0, rows);
        this.columns = Math.max(0, columns);
        int n = this.rows * this.columns * 3;
        if (data.length != n) {
            data = new byte[n];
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
        this.data = bytes;
        this.rows = rows;
        this.columns = columns;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    /** Bytes from one row to the next. */
    public int getRowSize() {
        return columns * 3;
    }

    /** Bytes from one pixel to the next. */
    public int getStride() {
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
