/*
 * Reads and writes one colour. read decodes four bytes into color, and readChunk encodes it back
 * at the size getDataSize reports. process makes it the canvas background before the shared
 * processing runs. The colour comes either from the constructor or from read.
 */
package app.forms.core.imaging.metafile.wmf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Color;
import java.io.IOException;

/**
 * WMF record 513 (0x0201), SetBkColor: the colour used behind text, hatched brushes and dashed
 * lines when the background mode is opaque. The record holds one COLORREF.
 */
public final class DictInitializer extends ValueType {
    private Color color;

    /**
     * Leaves color unset; read supplies it when the record is parsed.
     */
    public DictInitializer() {
    }

    public DictInitializer(Color color) {
        this.color = color;
    }

    @Override
    public int readChunk(byte[] array, int offset) {
        ByteCodec.writeRgb(array, offset, color);
        // Four bytes are written for any colour, matching getDataSize.
        return offset + 4;
    }

    @Override
    public int getDataSize() {
        return 4;
    }

    @Override
    public int getRemaining() {
        return 513;
    }

    @Override
    public void read(byte[] array, int offset, int length) throws ImagingException, IOException {
        color = ByteCodec.readRgb(array, offset);
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        canvas.setBackground(color);
        super.process(canvas, metafile, flags);
    }
}
