/*
 * Reads the corner height and width ahead of the rectangle, which RectangleType parses from the
 * bytes after them, and writes all of it back in the same order. Processing builds a rounded
 * rectangle from these values and fills it through the canvas. It appends the shape as an outline
 * only when hasFontChanged returns true.
 */
package app.forms.core.imaging.metafile.wmf.shapes;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.RectangleType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

/**
 * WMF record 1564 (0x061C), RoundRect: the corner ellipse's height and width, then the bounding
 * rectangle; filled and outlined like the other closed shapes.
 */
public final class CatalogChangeListener extends RectangleType {
    private int cornerWidth;
    private int cornerHeight;

    public CatalogChangeListener() {
    }

    @Override
    public int readChunk(byte[] array, int offset) {
        // Height is written before width, mirroring read; swapping them would flip the corner
        // ellipse.
        ByteCodec.putShort(array, offset, (short) cornerHeight);
        ByteCodec.putShort(array, offset + 2, (short) cornerWidth);
        return super.readChunk(array, offset + 4);
    }

    @Override
    public int getDataSize() {
        return 12;
    }

    @Override
    public int getRemaining() {
        return 1564;
    }

    @Override
    public void read(byte[] array, int offset, int length) throws ImagingException, IOException {
        cornerHeight = ByteCodec.readShort(array, offset);
        cornerWidth = ByteCodec.readShort(array, offset + 2);
        // The rectangle starts four bytes in, and its length shrinks by the same four.
        super.read(array, offset + 4, length - 4);
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // RoundRectangle2D takes arc width and then arc height, so the two fields are passed in
        // the reverse of their file order.
        RoundRectangle2D.Float shape = new RoundRectangle2D.Float(rectangle.x, rectangle.y, rectangle.width,
                rectangle.height, cornerWidth, cornerHeight);
        canvas.fillIfNotTransparent(shape);
        if (canvas.hasFontChanged()) {
            canvas.appendShape(shape);
        }
        super.process(canvas, metafile, flags);
    }
}
