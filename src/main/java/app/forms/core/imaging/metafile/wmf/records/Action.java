package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.EmptyType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 30 (0x001E), SaveDC: saves the drawing state so a later RestoreDC can return to it.
 */
public final class Action extends EmptyType {
    public Action() {
    }

    @Override
    public int getRemaining() {
        return 30;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        canvas.pushState();
        super.process(canvas, metafile, flags);
    }
}
