package app.forms.imaging.codecs.core.webp;

import app.forms.engine.imaging.decoding.huffman.AuthParams;
import app.forms.imaging.formats.webp.codec.BitReader;
import app.core.media.video.render.pipeline.image.PixelBuffer;

/**
 * Mutable holder for the decoding state of one (sub-)image of a lossless stream: its pixel buffer,
 * color cache, Huffman tree groups and block shift; the buffer starts as a fresh PixelBuffer until
 * replaced.
 */
public class SessionState {
    private int cacheBits;
    private int alphaFlag;
    private int groupCount;
    private int slot;
    private int shift;
    private PixelBuffer buffer = new PixelBuffer();
    private int[] entries;
    private AuthParams[][] trees;
    private final BitReader bitReader;

    public SessionState(BitReader bitReader) {
        this.bitReader = bitReader;
    }

    public void setSource(PixelBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Stores the color cache size in bits, which getHashShift returns.
     */
    public void setHeight(int cacheBits) {
        this.cacheBits = cacheBits;
    }

    public AuthParams[][] getTrees() {
        return this.trees;
    }

    /**
     * Allocates the buffer as packed 4-byte pixels (format 0).
     */
    public void setSize(int width, int height) {
        this.buffer.allocate(width, height, 0);
    }

    public int getGroupCount() {
        return this.groupCount;
    }

    public int[] getEntries() {
        return entries;
    }

    public void setCache(int[] entries) {
        this.entries = entries;
    }

    public PixelBuffer getPixelBuffer() {
        return this.buffer;
    }

    /**
     * Uses the current group count, so setGroupCount must be called first; a count of 0 gives an
     * empty outer array and a negative value throws.
     */
    public void setTreeCount(int count) {
        trees = new AuthParams[groupCount][];

        for (int i = 0; i < groupCount; ++i) {
            trees[i] = new AuthParams[count];

            for (int j = 0; j < count; ++j) {
                // Every tree shares the one BitReader given at construction.
                trees[i][j] = new AuthParams(bitReader);
            }
        }
    }

    public int getHashShift() {
        return cacheBits;
    }

    public int getSlot() {
        return this.slot;
    }

    public int getShift() {
        return this.shift;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    /**
     * Non-zero once the image carries alpha: its buffer was then sized by the caller and is not
     * allocated again.
     */
    public int getUsage() {
        return alphaFlag;
    }

    public void setAlphaFlag(int alphaFlag) {
        this.alphaFlag = alphaFlag;
    }
}
