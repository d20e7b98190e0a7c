package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 258 (0x0102), SetBkMode: 1 (TRANSPARENT) leaves the background behind text and hatches untouched, 2 (OPAQUE) fills it.
 */
public final class EncodingSourceBase extends ShortType {
    public EncodingSourceBase() {
    }

    /** Background mode: 1 transparent, 2 opaque. */
    public EncodingSourceBase(int value) {
        super(value);
    }

    @Override
    public int getRemaining() {
        // The WMF record type this class stands for (0x0102).
        return 258;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // Only 1 gives transparent text. Any other value, 2 included, turns transparency off, so
        // the background is filled.
        canvas.setTransparentText(value == 1);
        super.process(canvas, metafile, flags);
    }
}
