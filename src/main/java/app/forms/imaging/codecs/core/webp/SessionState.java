package app.forms.imaging.codecs.core.webp;

import app.forms.engine.imaging.decoding.huffman.HuffmanTree;
import app.forms.imaging.formats.webp.codec.BitReader;
import app.core.media.video.render.pipeline.image.PixelBuffer;

/**
 * Mutable holder for per-session decoding state; the buffer starts as a fresh PixelBuffer until
 * replaced.
 */
public class SessionState {
    private int width;
    private int extra;
    private int rows;
    private int columns;
    private int pitch;
    private PixelBuffer buffer = new PixelBuffer();
    private int[] entries;
    private HuffmanTree[][] trees;
    private final BitReader bitReader;

    public SessionState(BitReader bitReader) {
        this.bitReader = bitReader;
    }

    public void setBuffer(PixelBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Despite its name, this stores into width, which getWidth returns.
     */
    public void setHeight(int width) {
        this.width = width;
    }

    public HuffmanTree[][] getTrees() {
        return this.trees;
    }

    /**
     * Passes 0 as the third argument to PixelBuffer.allocate.
     */
    public void allocate(int rows, int buffer) {
        this.buffer.allocate(rows, buffer, 0);
    }

    public int getRows() {
        return this.rows;
    }

    public int[] getEntries() {
        return entries;
    }

    public void setEntries(int[] entries) {
        this.entries = entries;
    }

    public PixelBuffer getBuffer() {
        return this.buffer;
    }

    /**
     * Uses the current rows value, so setRows must be called first; rows of 0 gives an empty outer
     * array and a negative value throws.
     */
    public void createTrees(int count) {
        trees = new HuffmanTree[rows][];

        for (int i = 0; i < rows; ++i) {
            trees[i] = new HuffmanTree[count];

            for (int j = 0; j < count; ++j) {
                // Every tree shares the one BitReader given at construction.
                trees[i][j] = new HuffmanTree(bitReader);
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getColumns() {
        return this.columns;
    }

    public int getPitch() {
        return this.pitch;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }
}
