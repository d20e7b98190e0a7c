/*
 * Holds image header fields and serializes them after the inherited header written by writeHeader.
 * Compression and color mode go out as single bytes. Four ints follow in the fixed order channels,
 * bits per channel, depth, height. Readers depend on this order, so reordering the writes changes
 * the layout.
 */
package app.forms.imaging.layers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public final class PsdImageInfo extends ShapeAnchor {
    private int depth;
    private byte compression;
    private int height;
    private int channels3;
    private byte colorMode;
    private int bitsPerChannel;

    public PsdImageInfo() {
        super(36);
    }

    public final int getChannels2() {
        return this.channels3;
    }

    /**
     * Two single bytes plus four 4-byte ints add 18 bytes after whatever writeHeader writes.
     */
    @Override
    public final void write(PixelStreamWrapper stream) {
        this.writeHeader(stream);
        stream.writeByte(this.compression);
        stream.writeByte(this.colorMode);
        stream.writeBytes(ByteUtils.intToBytes(this.channels3));
        stream.writeBytes(ByteUtils.intToBytes(this.bitsPerChannel));
        stream.writeBytes(ByteUtils.intToBytes(this.depth));
        stream.writeBytes(ByteUtils.intToBytes(this.height));
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final void setChannels(int channels) {
        this.channels3 = channels;
    }

    public final void setBitsPerChannel(int bitsPerChannel) {
        this.bitsPerChannel = bitsPerChannel;
    }

    /**
     * Returns the value stored by setBitsPerChannel and does no other work.
     */
    public final int createCanvas() {
        return this.bitsPerChannel;
    }

    public final byte getColorMode() {
        return this.colorMode;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setCompression(byte compression) {
        this.compression = compression;
    }

    public final void setColorMode(byte colorMode) {
        this.colorMode = colorMode;
    }

    public final int getHeight7() {
        return this.height;
    }
}
