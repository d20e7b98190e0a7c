package app.forms.core.imaging.metafile.wmf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.io.IOException;

/**
 * WMF record 1042 (0x0412), ScaleViewportExt: scales the viewport extent by xNum/xDenom and
 * yNum/yDenom. The record stores yDenom, yNum, xDenom, xNum in that order.
 */
public final class DctTransform extends ValueType {
    private int xNum;
    private int xDenom;
    private int yNum;
    private int yDenom;

    public DctTransform() {
    }

    /**
     * Scales the viewport extent by sx and sy, each written as a fraction over 1000 (so factors up
     * to about 32 fit the 16-bit fields).
     */
    public DctTransform(float sx, float sy) {
        this.xNum = Math.round(sx * 1000.0f);
        this.xDenom = 1000;
        this.yNum = Math.round(sy * 1000.0f);
        this.yDenom = 1000;
    }

    @Override
    public int readChunk(byte[] array, int offset) {
        ByteCodec.putShort(array, offset, (short) yDenom);
        ByteCodec.putShort(array, offset + 2, (short) yNum);
        ByteCodec.putShort(array, offset + 4, (short) xDenom);
        ByteCodec.putShort(array, offset + 6, (short) xNum);
        return offset + 8;
    }

    @Override
    public int getDataSize() {
        return 8;
    }

    @Override
    public int getRemaining() {
        return 1042;
    }

    @Override
    public void read(byte[] array, int offset, int length) throws ImagingException, IOException {
        yDenom = ByteCodec.readShort(array, offset);
        yNum = ByteCodec.readShort(array, offset + 2);
        xDenom = ByteCodec.readShort(array, offset + 4);
        xNum = ByteCodec.readShort(array, offset + 6);
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        canvas.scaleSelection(xNum, xDenom, yNum, yDenom);
        super.process(canvas, metafile, flags);
    }
}
