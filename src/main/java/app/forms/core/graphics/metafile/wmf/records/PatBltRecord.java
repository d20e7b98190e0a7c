/*
 * Carries a raster operation and a rectangle as a 12-byte payload: a 4-byte operation code
 * followed by four shorts in the order height, width, y, x. read and readChunk both use that
 * reversed order. process passes the operation to the canvas's composite drawing with no image and
 * the same rectangle as both source and destination.
 */
package app.forms.core.graphics.metafile.wmf.records;

import java.awt.Rectangle;
import java.io.IOException;

import app.forms.graphics.format.common.util.ByteCodec;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.imaging.fileformats.internal.records.ValueType;

final public class PatBltRecord extends ValueType
{
    /**
     * Both fields are set only by read, since no constructor fills them.
     */
    private int rasterOp;
    private Rectangle bounds;

    @Override
    final public int readChunk(final byte[] b, int pos)
    {
        ByteCodec.putInt(b, pos, rasterOp);
        pos += 4;
        // Each value is cast to short, so values outside -32768..32767 wrap when written.
        ByteCodec.putShort(b, pos, (short) bounds.height);
        pos += 2;
        ByteCodec.putShort(b, pos, (short) bounds.width);
        pos += 2;
        ByteCodec.putShort(b, pos, (short) bounds.y);
        pos += 2;
        ByteCodec.putShort(b, pos, (short) bounds.x);
        pos += 2;
        return pos;
    }

    @Override
    final public void process(final AbstractElement canvas, final Metafile session, final int index)
        throws ImagingException
    {
        canvas.drawImageWithComposite(rasterOp, null, bounds, bounds);
        super.process(canvas, session, index);
    }

    @Override
    final public int getDataSize()
    {
        // Fixed size: 4 bytes for the operation plus 4 × 2 bytes for the rectangle.
        return 12;
    }

    @Override
    final public void read(final byte[] b, int pos, final int len)
        throws ImagingException, IOException
    {
        rasterOp = ByteCodec.readInt(b, pos);
        pos += 4;
        // Constructor arguments are x, y, width and height, taken from offsets 6, 4, 2 and 0 after
        // the operation code.
        bounds = new Rectangle(ByteCodec.readShort(b, pos + 6), ByteCodec.readShort(b, pos + 4),
            ByteCodec.readShort(b, pos + 2), ByteCodec.readShort(b, pos));
    }

    @Override
    final public int getRemaining()
    {
        return 1565;
    }
}
