/*
 * Value record holding a rectangle packed into four 16-bit values, eight bytes in all.
 */
package app.forms.imaging.fileformats.internal.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleType extends ValueType {
    protected Rectangle rectangle;

    protected RectangleType() {
    }

    public RectangleType(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    @Override
    public int readChunk(byte[] array, int offset) {
        var current = offset;
        ByteCodec.putRectYX(array, current, this.rectangle);
        current += 8;
        return current;
    }

    @Override
    public int getDataSize() {
        return 8;
    }

    @Override
    public void read(byte[] array, final int offset, int length) throws ImagingException, IOException {

        // Fields are read back to front: y1 at offset, x1 at +2, y0 at +4, x0 at +6.
        var x0 = ByteCodec.readShort(array, offset+6);
        var y0 = ByteCodec.readShort(array, offset+4);
        var x1 = ByteCodec.readShort(array, offset+2);
        var y1 = ByteCodec.readShort(array, offset);

        // The top edge is the smaller y and the height is the y distance, so y order does not
        // matter, while width is taken as x1 - x0 unchanged; e.g. x0=5, y0=20, x1=30, y1=10 gives
        // (5, 10, 25, 10).
        this.rectangle = new Rectangle(
                x0,
                y0 < y1 ? y0 : y1,
                x1-x0,
                y0<y1 ? y1-y0: y0-y1);
    }
}
