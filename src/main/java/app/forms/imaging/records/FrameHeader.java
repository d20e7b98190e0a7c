/*
 * A mutable header record of ten short fields and two int fields, offset and size, each with a
 * plain getter and setter and all starting at zero. No setter checks its value or updates any
 * other field, so changing width, height, stride or pitch leaves the rest as they were.
 */
package app.forms.imaging.records;

public final class FrameHeader extends BoolDecoder {

	/**
	 * Offset and size are int rather than short, so they can hold values beyond 32767, the largest
	 * value the short fields can store.
	 */
	private int offset = 0;
	
	private int size = 0;

    /**
     * The short fields hold signed 16-bit values from -32768 to 32767; a caller that casts a
     * larger int keeps only the low 16 bits, e.g. 40000 becomes -25536.
     */
    private short count    = (short) 0;
    private short flags = (short) 0;
    private short quality    = (short) 0;
    private short height  = (short) 0;
    private short pitch   = (short) 0;
    private short width    = (short) 0;
    private short stride  = (short) 0;
    private short depth  = (short) 0;
    private short mode    = (short) 0;
    private short limit = (short) 0;

    public final short getCount() {
      return count;
    }

    public final void setCount(short value) {
      count = value;
    }

    public final short getFlags() {
      return flags;
    }

    public final void setFlags(short value) {
      flags = value;
    }

    public final short getQuality() {
      return quality;
    }

    public final void setQuality(short value) {
      quality = value;
    }

    public final short getHeight() {
      return height;
    }

    public final void setHeight(short value) {
      height = value;
    }

    public final short getPitch() {
      return pitch;
    }

    public final void setPitch(short value) {
      pitch = value;
    }

    public final short getWidth() {
      return width;
    }

    public final void setWidth(short value) {
      width = value;
    }

    public final short getStride() {
      return stride;
    }

    public final void setStride(short value) {
      stride = value;
    }

    public final short getDepth() {
      return depth;
    }

    public final void setDepth(short value) {
      depth = value;
    }

    public final short getMode() {
      return mode;
    }

    public final void setMode(short value) {
      mode = value;
    }

    public final int getSize() {
      return size;
    }

    public final void setSize(int value) {
      size = value;
    }

    public final int getOffset() {
      return offset;
    }

    public final void setOffset(int value) {
      offset = value;
    }

    public final short getLimit() {
      return limit;
    }

    public final void setLimit(short value) {
      limit = value;
    }
  }
