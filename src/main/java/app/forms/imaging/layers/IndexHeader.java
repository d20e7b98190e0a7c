/*
 * Describes an optional head offset plus an optional array of child offsets. writeTo emits a
 * byte-length prefix taken from computeSize, then each offset's X and Y as ints, with the head
 * first.
 */
package app.forms.imaging.layers;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public final class IndexHeader {
    private ShapeOffset head;
    private ShapeOffset[] children;

    public final void setChildren(ShapeOffset[] shapeOffsetArray) {
        // The array itself is stored, not a copy, so later changes to it show up in writeTo.
        this.children = shapeOffsetArray;
    }

    // Eight bytes per offset entry.
    public final int computeSize() {
        // Example: a head and three children give 8 + 3*8 = 32; with neither set, the size is 0.
        int size = 0;
        if (this.head != null) {
            size += 8;
        }
        return this.children != null ? size + this.children.length * 8 : size;
    }

    public final void setHead(ShapeOffset shapeOffset) {
        this.head = shapeOffset;
    }

    public final ShapeOffset[] getChildren() {
        return this.children;
    }

    public final ShapeOffset getHead() {
        return this.head;
    }

    public final void writeTo(PixelStreamWrapper streamWrapper) {
        // A null stream is rejected before any bytes are written.
        if (streamWrapper == null) {
            throw new ArgumentNullException("streamContainer");
        }
        streamWrapper.writeBytes(ByteUtils.intToBytes(this.computeSize()));
        if (this.head != null) {
            streamWrapper.writeBytes(ByteUtils.intToBytes(this.head.getOffsetX()));
            streamWrapper.writeBytes(ByteUtils.intToBytes(this.head.getOffsetY()));
        }
        if (this.children != null) {
            for (ShapeOffset shapeOffset : this.children) {
                streamWrapper.writeBytes(ByteUtils.intToBytes(shapeOffset.getOffsetX()));
                streamWrapper.writeBytes(ByteUtils.intToBytes(shapeOffset.getOffsetY()));
            }
        }
    }
}
