/*
 * Stores an icon-drawing record with a short index, a frame rectangle, an origin point and icon
 * data held in a BmpCodec. read fills the fields from bytes, readChunk writes them back with 14
 * header bytes before the icon, and getDataSize adds those 14 bytes to the codec's size estimate.
 * process draws the icon at origin with the frame's size and then calls the superclass. read
 * creates every field, so it has to run before the other methods.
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

public final class PointRegionBox extends ValueType {
    private int index;
    private Point origin;
    private Rectangle frame;
    private BmpCodec payload;

    /**
     * Layout is a 2-byte index, the frame location as y then x, its size in 4 bytes, the origin as
     * y then x, then the icon data.
     */
    @Override
    public final int readChunk(final byte[] data, int pos) {
        int pos1 = pos;
        ByteCodec.putShort(data, pos1, (short) index);
        pos1 += 2;
        ByteCodec.putPointYX(data, pos1, frame.getLocation());
        pos1 += 4;
        ByteCodec.putSizeShort(data, pos1, frame.getSize());
        pos1 += 4;
        ByteCodec.putPointYX(data, pos1, origin);
        pos1 += 4;
        return payload.writeIcon(data, pos1);
    }

    @Override
    public final void process(AbstractElement abstractCanvas, Metafile metaFile, int n)
            throws ImagingException {
        // The target rectangle is built straight from origin and the frame size, with no flipping
        // of negative width or height.
        abstractCanvas.drawImageWithComposite(index,
                payload.toImage(),
                new Rectangle(origin.x, origin.y, frame.width, frame.height),
                frame);
        super.process(abstractCanvas, metaFile, n);
    }

    @Override
    public final int getDataSize() {
        // 2 index + 4 location + 4 size + 4 origin comes to 14.
        return payload.estimateRleSize() + 14;
    }

    @Override
    public final void read(final byte[] data, int pos, final int n)
            throws ImagingException, IOException {
        int pos1 = pos;
        // The index is stored as a signed short, so values above 32767 do not survive, and
        // readChunk casts it back to short.
        index = ByteCodec.readShort(data, pos1);
        pos1 += 2;
        // The frame location sits at pos1 as y then x, and its size at pos1 + 4 as height then
        // width; pos1 then moves past all 8 bytes at once.
        frame = new Rectangle(ByteCodec.readShort(data, pos1 + 2),
                ByteCodec.readShort(data, pos1),
                ByteCodec.readShort(data, pos1 + 6),
                ByteCodec.readShort(data, pos1 + 4));
        pos1 += 8;
        origin = new Point(ByteCodec.readShort(data, pos1 + 2), ByteCodec.readShort(data, pos1));
        pos1 += 4;
        payload = new BmpCodec();
        // n goes to readIcon as given and is not reduced by the 14 header bytes already read.
        payload.readIcon(data, pos1, n);
    }

    @Override
    public final int getRemaining() {
        return 2338;
    }
}
