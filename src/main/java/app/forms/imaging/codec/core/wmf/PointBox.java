/*
 * Stores one bitmap-drawing record: an int index, a frame rectangle, an origin point and a
 * BmpCodec bitmap. read parses these fields from a byte array, readChunk writes them back in the
 * same order, and getDataSize gives the matching byte count, including a two-byte zero word when
 * the bitmap is empty. process draws the bitmap into a rectangle at origin with the frame's size,
 * then hands on to the superclass. The fields start null and are only filled by read, so read must
 * run before readChunk, process or getDataSize.
 */
package app.forms.imaging.codec.core.wmf;

import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class PointBox extends ValueType {
    private BmpCodec payload;
    private Point origin;
    private Rectangle frame;
    private int index;

    @Override
    public final int readChunk(final byte[] data, int pos) {
        // The payload length decides whether the padding word is written, which keeps the layout
        // in step with getDataSize and with the n == 18 check in read.
        final int length = payload.getLength();
        int pos1 = pos;
        ByteCodec.putInt(data, pos1, index);
        pos1 += 4;
        ByteCodec.putShort(data, pos1, (short) frame.y);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) frame.x);
        pos1 += 2;
        // without bitmap data an extra zero word is written
        if (length == 0) {
            ByteCodec.putShort(data, pos1, (short) 0);
            pos1 += 2;
        }
        ByteCodec.putShort(data, pos1, (short) frame.height);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) frame.width);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) origin.y);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) origin.x);
        pos1 += 2;
        return payload.writeTo(data, pos1);
    }

    @Override
    public final void process(AbstractElement abstractCanvas, Metafile metaFile, int n)
            throws ImagingException {
        // The target takes origin as its corner and the frame's width and height, and negative
        // sizes are flipped so the rectangle grows the other way, for example y 50 with height -20
        // becomes y 30 with height 20.
        final Rectangle rectangle = new Rectangle(origin, frame.getSize());
        if (rectangle.height < 0) {
            rectangle.height = -rectangle.height;
            rectangle.y -= rectangle.height;
        }
        if (rectangle.width < 0) {
            rectangle.width = -rectangle.width;
            rectangle.x -= rectangle.width;
        }
        abstractCanvas.drawImageWithComposite(index, payload.toImage(), rectangle, frame);
        super.process(abstractCanvas, metaFile, n);
    }

    @Override
    public final int getDataSize() {
        // The header is 4 for the index plus six shorts, which is 16 bytes; an empty bitmap adds
        // the 2-byte zero word for 18, otherwise the bitmap length is added to 16.
        final int length = payload.getLength();
        if (length == 0) {
            return 18;
        }
        return length + 16;
    }

    @Override
    public final void read(final byte[] data, int pos, final int n)
            throws ImagingException, IOException {
        int pos1 = pos;
        index = ByteCodec.readInt(data, pos1);
        pos1 += 4;
        final short short1 = ByteCodec.readShort(data, pos1);
        pos1 += 2;
        final short short2 = ByteCodec.readShort(data, pos1);
        pos1 += 2;
        // A size of 18 means a record with no bitmap, so the zero word written by readChunk is
        // skipped here.
        if (n == 18) {
            pos1 += 2;
        }
        short short3 = ByteCodec.readShort(data, pos1);
        pos1 += 2;
        short short4 = ByteCodec.readShort(data, pos1);
        pos1 += 2;
        final short short5 = ByteCodec.readShort(data, pos1);
        pos1 += 2;
        final short short6 = ByteCodec.readShort(data, pos1);
        pos1 += 2;
        // The fields come off in stored order, frame y then x, height then width, and origin y
        // then x, so each constructor call reorders them to x, y, width, height.
        frame = new Rectangle(short2, short1, short4, short3);
        origin = new Point(short6, short5);
        payload = new BmpCodec();
        // Bitmap length is n minus the bytes already read, so n is taken as the length of the
        // record starting at pos.
        payload.readBmp(data, pos1, n - (pos1 - pos), false);
    }

    @Override
    public final int getRemaining() {
        return 2368;
    }
}
