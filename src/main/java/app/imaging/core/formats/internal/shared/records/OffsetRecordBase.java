/*
 * Base for records that carry two 16-bit offsets followed by bitmap data held in a BmpCodec. read,
 * readChunk and getDataSize share one layout: offsetX at byte 0, offsetY at byte 2 and the bitmap
 * from byte 4. process turns the bitmap into an image, wraps it in a TextureFill and stores that
 * on the canvas before the base processing.
 */
package app.imaging.core.formats.internal.shared.records;

import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.core.imaging.metafile.wmf.gdi.TextureFill;
import app.forms.graphics.format.common.util.ByteCodec;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.io.IOException;

public abstract class OffsetRecordBase extends ValueType {
    private short offsetX;
    private short offsetY;
    private BmpCodec payload;

    @Override
    public int readChunk(byte[] buffer, int offset) {
        ByteCodec.putShort(buffer, offset, offsetX);
        ByteCodec.putShort(buffer, offset + 2, offsetY);
        return payload.writeTo(buffer, offset + 4);
    }

    @Override
    public void process(AbstractElement canvas, Metafile metafile, int length) throws ImagingException {
        var fill = new TextureFill(payload.toImage());
        canvas.storeObject(fill);
        super.process(canvas, metafile, length);
    }

    @Override
    public int getDataSize() {
        return 4 + payload.getLength();
    }

    @Override
    public void read(byte[] buffer, int offset, int length) throws ImagingException, IOException {
        int start = offset;
        offsetX = ByteCodec.readShort(buffer, offset);
        offset += 2;
        offsetY = ByteCodec.readShort(buffer, offset);
        offset += 2;
        payload = new BmpCodec();
        // The bitmap gets whatever the record length leaves after the four offset bytes; for
        // example, length 100 passes 96 to readBmp.
        payload.readBmp(buffer, offset, length - (offset - start), false);
    }

    /**
     * Package-private, so only classes in this package can extend it.
     */
    OffsetRecordBase() { }
}
