package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 295 (0x0127), RestoreDC: returns to a saved drawing state; a negative value counts back from the latest save.
 */
public final class AuthParams extends ShortType {
    public AuthParams() {
    }

    @Override
    public int getRemaining() {
        return 295;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // The value is passed on with its sign, so -1 restores the latest save and -2 the one
        // before it.
        canvas.restoreStateLevel(value);
        super.process(canvas, metafile, flags);
    }
}
