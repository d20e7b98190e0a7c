/*
 * Holds seven header fields, each set by its own setter, and writes them in a fixed layout through
 * writeTo.
 */
package app.forms.imaging.layers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public final class HeaderRecord {
    private short flags;
    private short kind;
    private short count;
    private short offset;
    private short size;
    private byte mode;
    private short extra;

    public final void setCount(short s) {
        this.count = s;
    }

    public final void writeTo(PixelStreamWrapper streamWrapper) {
        // The leading 16 equals the bytes written after it: six two-byte shorts make 12, plus the
        // four mode bytes.
        streamWrapper.writeBytes(ByteUtils.intToBytes(16));
        // Write order is kind, flags, size, offset, count, extra, which is not the order in which
        // the fields are declared.
        streamWrapper.writeBytes(ByteUtils.shortToBytes(this.kind));
        streamWrapper.writeBytes(ByteUtils.shortToBytes(this.flags));
        streamWrapper.writeBytes(ByteUtils.shortToBytes(this.size));
        streamWrapper.writeBytes(ByteUtils.shortToBytes(this.offset));
        streamWrapper.writeBytes(ByteUtils.shortToBytes(this.count));
        streamWrapper.writeBytes(ByteUtils.shortToBytes(this.extra));
        // The mode byte is padded to four bytes.
        byte[] padded = new byte[4];
        // Only the first of the four bytes carries mode; the other three stay zero.
        padded[0] = this.mode;
        streamWrapper.writeBytes(padded);
    }

    public final void setKind(short s) {
        this.kind = s;
    }

    public final void setSize(short s) {
        this.size = s;
    }

    public final void setFlags(short s) {
        this.flags = s;
    }

    public final void setMode(byte by) {
        this.mode = by;
    }

    public final void setExtra(short s) {
        this.extra = s;
    }

    public final void setOffset(short s) {
        this.offset = s;
    }
}
