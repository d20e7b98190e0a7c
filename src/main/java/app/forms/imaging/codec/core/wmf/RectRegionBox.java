/*
 * Stores a record that draws icon data from an inner rectangle into an outer one, selected by an
 * int index. read parses the index, the two rectangles and the icon, readChunk writes them back in
 * the same order, and getDataSize counts 20 header bytes plus the codec's size estimate. process
 * hands the image to the canvas and then to the superclass. All fields are set only by read.
 */
package app.forms.imaging.codec.core.wmf;

import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Rectangle;
import java.io.IOException;

public final class RectRegionBox extends ValueType {

    private int index;
    private Rectangle outerRect;
    private Rectangle innerRect;
    private BmpCodec payload;

    @Override
    public final int readChunk(final byte[] data, int pos) {
        int pos1 = pos;
        ByteCodec.putInt(data, pos1, index);
        pos1 += 4;
        ByteCodec.putRectYX(data, pos1, innerRect);
        pos1 += 8;
        ByteCodec.putRectYX(data, pos1, outerRect);
        pos1 += 8;
        return payload.writeIcon(data, pos1);
    }

    @Override
    public final void process(AbstractElement abstractCanvas, Metafile metaFile, int n) throws ImagingException {
        // outerRect and innerRect take the same argument slots that RegionBox fills with its
        // destination and source.
        abstractCanvas.drawImageWithComposite(index, payload.toImage(), outerRect, innerRect);
        super.process(abstractCanvas, metaFile, n);
    }

    @Override
    public final int getDataSize() {
        // 4 bytes for the index plus 8 bytes for each of the two rectangles gives the 20 bytes.
        return payload.estimateRleSize() + 20;
    }

    @Override
    public final void read(final byte[] data, int pos, final int n) throws ImagingException, IOException {
        int pos1 = pos;
        index = ByteCodec.readInt(data, pos1);
        pos1 += 4;
        // Each rectangle is stored as four shorts in the order height, width, y, x, so the reads
        // run from pos1 + 6 down to pos1.
        innerRect = new Rectangle(ByteCodec.readShort(data, pos1 + 6), ByteCodec.readShort(data, pos1 + 4), ByteCodec.readShort(data, pos1 + 2), ByteCodec.readShort(data, pos1));
        pos1 += 8;
        outerRect = new Rectangle(ByteCodec.readShort(data, pos1 + 6), ByteCodec.readShort(data, pos1 + 4), ByteCodec.readShort(data, pos1 + 2), ByteCodec.readShort(data, pos1));
        pos1 += 8;
        payload = new BmpCodec();
        payload.readIcon(data, pos1, n);
    }

    @Override
    public final int getRemaining() {
        return 2851;
    }
}
