package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * META_SETROP2: the binary raster operation of pens and brushes; the canvas keeps it as its
 * fill mode, which picks the composite by ROP2 code.
 */
public final class BlockCopier extends ShortType {
    public BlockCopier() {
    }

    /** Binary raster operation (ROP2) of the pen. */
    public BlockCopier(int value) {
        super(value);
    }

    @Override
    public int getRemaining() {
        // 260 is 0x0104, the record number of META_SETROP2.
        return 260;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // The ROP2 code is stored through setFillMode, as the class comment describes. There is no
        // separate raster operation setting.
        canvas.setFillMode(value);
        super.process(canvas, metafile, flags);
    }
}
