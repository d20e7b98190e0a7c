package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 262 (0x0106), SetPolyFillMode: 1 alternate (even-odd), 2 winding.
 */
public final class AbstractElement extends ShortType {
    public AbstractElement() {
    }

    /** Polygon fill mode: 1 alternate, 2 winding. */
    public AbstractElement(int value) {
        super(value);
    }

    @Override
    public int getRemaining() {
        // This number identifies the record type and must stay 262 (0x0106), as in the class
        // comment.
        return 262;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        canvas.setTextMode(value);
        // The canvas is updated before the base processing runs.
        super.process(canvas, metafile, flags);
    }
}
