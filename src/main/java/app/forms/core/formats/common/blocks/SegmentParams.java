/*
 * Groups the parameters of a segmented layout (offset, length, count, padding, block count and
 * size, bit depth, segment and name arrays) as a plain holder that is filled through setters after
 * construction. Only the image info is fixed when the object is built, since it has no setter, and
 * the constructor is package-private, so instances are created only within this package.
 */
package app.forms.core.formats.common.blocks;

import app.forms.imaging.codec.core.decoder.Segment;
import app.forms.media.imaging.core.info.ImageInfo;

public class SegmentParams {

	private long offset;
	private long	length;
	private long	count;
	private long	padding;
	private long	blockCount;
	private long	blockSize;
	private int		bitDepth;
	private ImageInfo codec;
	private Segment[]	segments;
	private String[] 	names;
	private boolean ready = false;
	
	/**
	 * Every field other than codec starts at zero, null or false until its setter is called.
	 */
	SegmentParams(boolean anInstance, ImageInfo codec) {
        this.codec = codec;
    }
	
	public void setLength(long length) {
		this.length = length;
	}
	
	public int getBitDepth() {
		return bitDepth;
	}

	public long getBlockSize() {
		return blockSize;
	}
	
    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setBlockCount(long blockCount) {
        this.blockCount = blockCount;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setSegments(Segment[] segments) {
		this.segments = segments;
	}

	public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setPadding(long padding) {
        this.padding = padding;
    }

    public String[] getNames() {
		return names;
	}

	public void setCount(long count) {
        this.count = count;
    }

    public long getOffset() {

        return offset;
    }

    /**
     * Returns the array that was set rather than a copy, so edits by the caller reach this holder.
     */
    public Segment[] getSegments() {
        return segments;
    }

	public long getLength() {
		return length;
	}

	public long getCount() {
		return count;
	}
	
    public long getPadding() {
    	return padding;
    }

	public long getBlockCount() {
		return blockCount;
	}

	public ImageInfo getCodec() {
		return codec;
	}

	public void setBlockSize(long blockSize) {
		this.blockSize = blockSize;
	}
}
