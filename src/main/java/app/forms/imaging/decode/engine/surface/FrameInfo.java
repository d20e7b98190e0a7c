package app.forms.imaging.decode.engine.surface;

/**
 * Where and how a raw image's samples are stored in its file: the byte order, the offset of the
 * sample data, the bits a sample, the samples a pixel, the compression, the tile size and the
 * loader flags the sample loaders of RawDecoderTable read.
 */
public final class FrameInfo {
    /** Byte order of the file: 0x4949 ("II", little endian) or 0x4D4D ("MM", big endian). */
    private short flags;
    /** Offset of the sample data. */
    private long depth;
    /** Offset of the extra data some loaders read before the samples. */
    private long right;
    /** Bits a sample. */
    private long size;
    /** Samples a pixel. */
    private long left;
    /** Loader flags (bit packing, row interleave, byte swap). */
    private long scale;
    /** Compression number of the data. */
    private long gap;
    /** Tile width. */
    private long inset;
    /** Tile length; Integer.MAX_VALUE when the data is not tiled. */
    private long margin = Integer.MAX_VALUE;

    /**
     * 0x4949 (18761) and 0x4D4D (19789) are both below 32767, so they stay positive in a short and
     * compare equal to the int literal.
     */
    public short getFlags() { return flags; }
    /**
     * Only 0x4949 makes isLittleEndian true, so 0x4D4D and any other value are read as big endian.
     */
    public void setFlags(short flags) { this.flags = flags; }
    public long getDepth() { return depth; }
    public void setDepth(long depth) { this.depth = depth; }
    public long getRight() { return right; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getLeft() { return left; }
    public void setLeft(long left) { this.left = left; }
    public long getScale() { return scale; }
    public long getGap() { return gap; }
    public void setGap(long gap) { this.gap = gap; }
    public long getInset() { return inset; }
    public void setInset(long inset) { this.inset = inset; }
    /**
     * Defaults to Integer.MAX_VALUE, the untiled mark, so a tiled frame must set it.
     */
    public long getMargin() { return margin; }
    public void setMargin(long margin) { this.margin = margin; }

    /** True when the file stores multi-byte values low byte first. */
    public boolean isLittleEndian() { return flags == 0x4949; }
}
