/*
 * Value record holding one point stored as two 16-bit values, y before x, four bytes in all.
 */
package app.forms.imaging.fileformats.internal.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Point;
import java.io.IOException;

public abstract class PointType extends ValueType {
    /**
     * Stays null after the protected constructor until read fills it.
     */
    protected Point point;

    protected PointType() {
    }

    public PointType(int x, int y) {
        this.point = new Point(x, y);
    }

    @Override
    public int readChunk(byte[] array, final int offset) {
        var current = offset;
        // Each coordinate is cast to short, so values outside the 16-bit range keep only their low
        // bits.
        ByteCodec.putShort(array, current, (short) this.point.y);
        current += 2;
        ByteCodec.putShort(array, current, (short) this.point.x);
        current += 2;
        return current;
    }

    @Override
    public int getDataSize() { return 4; }

    @Override
    public void read(byte[] array, final int offset, int length) throws ImagingException, IOException {
        // Mirrors the write order: y at offset, x two bytes later.
        this.point = new Point(ByteCodec.readShort(array, offset+2), ByteCodec.readShort(array, offset));
    }
}
