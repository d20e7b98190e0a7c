/*
 * Holds one block's raw bytes together with a kind, a count, a fallback length and an extra array,
 * and writes the block in two separate ways. writeTo emits the kind as a short and then the data
 * bytes. writeVersioned emits the count and then the length, using a width chosen by version. The
 * caller decides which writer to use.
 */
package app.forms.imaging.layers;

import app.forms.core.exceptions.AppException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public final class PsdBlock {
    private byte[] data;
    private short kind;
    private short count;
    private int fallbackLength;
    private byte[] extra;

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setFallbackLength(int fallbackLength) {
        this.fallbackLength = fallbackLength;
    }

    public final void setCount(short count) {
        this.count = count;
    }

    public final void writeTo(PixelStreamWrapper stream) {
        stream.writeBytes(ByteUtils.shortToBytes(this.kind));
        if(this.data != null && this.data.length > 0) {
            stream.writeBytes(this.data);
        }

    }

    public final void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public final byte[] getData() {
        return this.data;
    }


    public final void setKind(short kind) {
        this.kind = kind;
    }

    /**
     * The count is written before the version is checked, so an unsupported version leaves those
     * two bytes in the stream before AppException is thrown.
     */
    public final void writeVersioned(PixelStreamWrapper stream, int version) {
        stream.writeBytes(ByteUtils.shortToBytes(this.count));
        if(version == 1) {
            stream.writeBytes(ByteUtils.intToBytes(this.getLength()));
        } else if(version == 2) {
            stream.writeBytes(ByteUtils.longToBytes(this.getLength()));
        } else {
            throw new AppException("Unsupported PSD Header version");
        }

    }

    public final short getKind() {
        return this.kind;
    }

    /**
     * Two bytes are counted for the kind short, so 10 data bytes give 12 and an empty array gives
     * 2; with null data the 2 is not added and the value from setFallbackLength is returned
     * unchanged.
     */
    public final int getLength() {
        int length = 2;
        if(this.data != null) {
            length += this.data.length;
        }

        return this.data != null?length:this.fallbackLength;
    }

    public final byte[] getExtra() {
        return this.extra;
    }

    public final short getCount() {
        return this.count;
    }
}
