/*
 * Holds one metafile bitmap-drawing record: a raster operation, a colour-usage value, source and
 * destination rectangles and a bitmap. read parses these from a byte buffer, readChunk writes them
 * back in the same layout, getDataSize gives that layout's length, and process draws the bitmap
 * onto a canvas. The no-argument constructor leaves the rectangles and bitmap null, so read or the
 * three-argument constructor must run before readChunk, process or getDataSize.
 */
package app.forms.imaging.graphics.codec.records;

import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Rectangle;
import java.io.IOException;

public final class NullArgumentException
        extends ValueType {
    /**
     * Stays 0 unless read sets it, because the three-argument constructor leaves it alone.
     */
    private short colorUsage;
    private int rasterOp;
    private BmpCodec bitmap;
    private Rectangle srcRect;
    private Rectangle destRect;

    public NullArgumentException() {
    }

    public NullArgumentException(BmpCodec bitmap, Rectangle srcRect, Rectangle destRect) {
        // raster operation 0xCC0020
        this.rasterOp = 13369376;
        this.bitmap = bitmap;
        this.srcRect = srcRect;
        this.destRect = destRect;
    }

    /**
     * Writes a 4-byte raster op, a 2-byte colour usage, then srcRect and destRect as four shorts
     * each in height, width, y, x order, and finally the bitmap from byte 22; it returns whatever
     * the bitmap's writeTo returns.
     */
    @Override
    public final int readChunk(byte[] buffer, int offset) {
        ByteCodec.putInt(buffer, offset, this.rasterOp);
        offset += 4;
        ByteCodec.putShort(buffer, offset, this.colorUsage);
        offset += 2;
        // The short cast keeps the low 16 bits, so a width of 40000 is written as -25536.
        ByteCodec.putShort(buffer, offset, (short) this.srcRect.height);
        offset += 2;
        ByteCodec.putShort(buffer, offset, (short) this.srcRect.width);
        offset += 2;
        ByteCodec.putShort(buffer, offset, (short) this.srcRect.y);
        offset += 2;
        ByteCodec.putShort(buffer, offset, (short) this.srcRect.x);
        offset += 2;
        ByteCodec.putShort(buffer, offset, (short) this.destRect.height);
        offset += 2;
        ByteCodec.putShort(buffer, offset, (short) this.destRect.width);
        offset += 2;
        ByteCodec.putShort(buffer, offset, (short) this.destRect.y);
        offset += 2;
        ByteCodec.putShort(buffer, offset, (short) this.destRect.x);
        offset += 2;
        return this.bitmap.writeTo(buffer, offset);
    }

    @Override
    public final void process(AbstractElement canvas, Metafile metafile, int index)
            throws ImagingException {
        // The bitmap is drawn first, and the base-class processing runs after it.
        canvas.drawImageWithComposite(this.rasterOp, this.bitmap.toImage(), this.destRect, this.srcRect);
        super.process(canvas, metafile, index);
    }

    @Override
    public final int getDataSize() {
        // 22 is the fixed part written by readChunk: 4 + 2 + 8 + 8 bytes.
        return 22 + this.bitmap.getLength();
    }

    @Override
    public final void read(byte[] buffer, int offset, int end)
            throws ImagingException, IOException {
        this.rasterOp = ByteCodec.readInt(buffer, offset);
        offset += 4;
        this.colorUsage = ByteCodec.readShort(buffer, offset);
        offset += 2;
        // Rectangle takes x, y, width, height, so reading offset+6, +4, +2 and +0 undoes the
        // height, width, y, x write order; e.g. stored shorts 10, 20, 3, 4 give x 4, y 3, width
        // 20, height 10.
        this.srcRect = new Rectangle(ByteCodec.readShort(buffer, offset + 6), ByteCodec.readShort(buffer, offset + 4), ByteCodec.readShort(buffer, offset + 2), ByteCodec.readShort(buffer, offset));
        offset += 8;
        this.destRect = new Rectangle(ByteCodec.readShort(buffer, offset + 6), ByteCodec.readShort(buffer, offset + 4), ByteCodec.readShort(buffer, offset + 2), ByteCodec.readShort(buffer, offset));
        offset += 8;
        this.bitmap = new BmpCodec();
        // The bitmap is given every byte left before end.
        this.bitmap.readBmp(buffer, offset, end - offset, false);
    }

    @Override
    public final int getRemaining() {
        // Returns a fixed value whatever this record holds.
        return 3907;
    }
}
