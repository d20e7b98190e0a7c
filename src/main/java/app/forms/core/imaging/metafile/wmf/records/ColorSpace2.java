package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 302 (0x012E), SetTextAlign: the text alignment flags for later text records.
 */
public final class ColorSpace2 extends ShortType {
    public ColorSpace2() {
    }

    /** Text alignment flags (TA_*). */
    public ColorSpace2(int value) {
        super(value);
    }

    @Override
    public int getRemaining() {
        return 302;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // The flags are passed as one combined value and take effect only for text records that
        // come later.
        canvas.setTextAlign(value);
        super.process(canvas, metafile, flags);
    }
}
