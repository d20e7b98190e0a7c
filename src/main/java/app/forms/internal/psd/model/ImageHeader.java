package app.forms.internal.psd.model;

/**
 * <p>Holds a type, width, height, depth, flags and a <code>ByteData</code> pixel format.</p>
 *
 * @see BinaryChunk
 */
public final class ImageHeader
extends BinaryChunk {
    /**
     * None of the fields is range-checked, so zero or negative sizes are stored unchanged.
     */
    private int height;
    private int type;
    private int depth;
    private int flags;
    private int width;
    private ByteData pixelFormat;

    /**
     * Gets the type.
     *
     * @return The type as an integer.
     */
    public final int getType() {
        // Returns the value written by setChannelType, since no setType exists.
        return this.type;
    }

    /**
     * Gets the width.
     *
     * @return The width.
     */
    public final int getWidth() {
        return this.width;
    }

    /**
     * Gets the height.
     *
     * @return The height.
     */
    public final int getHeight() {
        return this.height;
    }

    /**
     * Gets the depth.
     *
     * @return The depth.
     */
    public final int getDepth() {
        return this.depth;
    }

    /**
     * Gets the flags.
     *
     * @return The flags as an integer.
     */
    public final int getFlags() {
        return this.flags;
    }

    /**
     * Gets the pixel format.
     *
     * @return The pixel format as a <code>ByteData</code> object.
     */
    public final ByteData getPixelFormat() {
        return this.pixelFormat;
    }

    /**
     * Sets the type.
     *
     * @param value The type to set.
     */
    public final void setChannelType(int value) {
        // Named setChannelType but writes the same field that getType reads.
        this.type = value;
    }

    /**
     * Sets the width.
     *
     * @param value The width to set.
     */
    public final void setWidth(int value) {
        // Accepts any int, including zero or negative widths.
        this.width = value;
    }

    /**
     * Sets the height.
     *
     * @param value The height to set.
     */
    public final void setHeight(int value) {
        // Accepts any int, including zero or negative heights.
        this.height = value;
    }

    /**
     * Sets the depth.
     *
     * @param value The depth to set.
     */
    public final void setDepth(int value) {
        // Stored as given; it is not checked against the pixel format.
        this.depth = value;
    }

    /**
     * Sets the flags.
     *
     * @param value The flags to set.
     */
    public final void setFlags(int value) {
        // Stored whole; no single flag bits are read out here.
        this.flags = value;
    }

    /**
     * Sets the pixel format.
     *
     * @param value The pixel format to set as a <code>ByteData</code> object.
     */
    public final void setPixelFormat(ByteData value) {
        // May be null; it is stored by reference.
        this.pixelFormat = value;
    }
}
