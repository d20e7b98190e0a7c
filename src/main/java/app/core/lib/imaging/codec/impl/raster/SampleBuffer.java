package app.core.lib.imaging.codec.impl.raster;

/**
 * A bitmap of small counts (gray levels 0..capacity-1, one byte a pixel) with an optional blank
 * border. Bilevel shapes are added into it, several source pixels falling into one cell when
 * reduced, so each cell counts how many set pixels cover it.
 */
public class SampleBuffer {
    private int width;
    private int height;
    private int border;
    private int capacity = 2;
    private byte[] cells = new byte[0];

    /** Clears the buffer to width x height zero cells with the given blank border around them. */
    public SampleBuffer initialize(int width, int height, int border) {
        this.width = Math.max(0, width);
        this.height = Math.max(0, height);
        this.border = Math.max(0, border);
        cells = new byte[(this.width + 2 * this.border) * (this.height + 2 * this.border)];
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The number of gray levels, so the largest count a cell holds is capacity - 1. */
    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        if (capacity < 2 || capacity > 256) {
            throw new IllegalArgumentException("gray levels must be 2 to 256");
        }
        this.capacity = capacity;
    }

    public int get(int row, int column) {
        if (row < 0 || column < 0 || row >= height || column >= width) {
            return 0;
        }
        return cells[index(row, column)] & 0xff;
    }

    public void set(int row, int column, int value) {
        if (row < 0 || column < 0 || row >= height || column >= width) {
            throw new IndexOutOfBoundsException("cell " + row + "," + column);
        }
        cells[index(row, column)] = (byte) Math.max(0, Math.min(capacity - 1, value));
    }

    /**
     * Adds every set (non-zero) pixel of source, placed with its first pixel at (x, y) in
     * full-size coordinates, to the cell that holds it when this buffer is reduced by subsample;
     * counts stop at capacity - 1 and parts outside the buffer are dropped.
     */
    public void extendWith(SampleBuffer source, int x, int y, int subsample) {
        if (subsample < 1) {
            throw new IllegalArgumentException("subsample must be positive");
        }
        int max = capacity - 1;
        for (int r = 0; r < source.height; r++) {
            int tr = Math.floorDiv(y + r, subsample);
            if (tr < 0 || tr >= height) {
                continue;
            }
            for (int c = 0; c < source.width; c++) {
                if (source.get(r, c) == 0) {
                    continue;
                }
                int tc = Math.floorDiv(x + c, subsample);
                if (tc < 0 || tc >= width) {
                    continue;
                }
                int i = index(tr, tc);
                int v = cells[i] & 0xff;
                if (v < max) {
                    cells[i] = (byte) (v + 1);
                }
            }
        }
    }

    private int index(int row, int column) {
        return (row + border) * (width + 2 * border) + column + border;
    }
}
