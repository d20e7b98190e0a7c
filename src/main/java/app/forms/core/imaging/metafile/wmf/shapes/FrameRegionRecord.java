package app.forms.core.imaging.metafile.wmf.shapes;

import app.base.lib.graphics.metafile.wmf.objects.WmfRegion;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.io.IOException;

/**
 * META_FRAMEREGION: paints a border of width by height logical units inside each rectangle of
 * the region stored at regionIndex, with the canvas's current brush; brushIndex is kept for
 * writing the record back.
 */
public final class FrameRegionRecord extends ValueType {
    private int regionIndex;
    private int brushIndex;
    private int height;
    private int width;

    public FrameRegionRecord() {
    }

    @Override
    public int readChunk(byte[] array, int offset) {
        // Written in the order read takes them: region, brush, height, width, two bytes each, 8
        // bytes in all.
        ByteCodec.putShort(array, offset, (short) regionIndex);
        ByteCodec.putShort(array, offset + 2, (short) brushIndex);
        ByteCodec.putShort(array, offset + 4, (short) height);
        ByteCodec.putShort(array, offset + 6, (short) width);
        return offset + 8;
    }

    @Override
    public int getDataSize() {
        return 8;
    }

    @Override
    public int getRemaining() {
        // The WMF record type this class stands for (0x0429).
        return 1065;
    }

    @Override
    public void read(byte[] array, int offset, int length) throws ImagingException, IOException {
        // The object indices are read unsigned. The border sizes are read signed.
        regionIndex = ByteCodec.readUnsignedShort(array, offset);
        brushIndex = ByteCodec.readUnsignedShort(array, offset + 2);
        height = ByteCodec.readShort(array, offset + 4);
        width = ByteCodec.readShort(array, offset + 6);
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // A missing region, or one without rectangles, paints nothing.
        WmfRegion region = canvas.getObjectAt(regionIndex);
        if (region != null && region.rectangles != null) {
            Area frame = new Area();
            for (Rectangle r : region.rectangles) {
                Area part = new Area(r);
                // What stays of the rectangle once the inner one is cut out is its frame.
                if (r.width > 2 * width && r.height > 2 * height) {
                    part.subtract(new Area(new Rectangle(r.x + width, r.y + height, r.width - 2 * width, r.height - 2 * height)));
                }
                frame.add(part);
            }
            // The frames are merged into one area, so where they overlap they are filled once.
            canvas.fillIfNotTransparent(frame);
        }
        super.process(canvas, metafile, flags);
    }
}
