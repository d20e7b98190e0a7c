package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.EmptyType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 53 (0x0035), RealizePalette: maps the selected palette to the device. The canvas draws in true colour, so the palette needs no mapping and the state is left as it is.
 */
public final class DivideByZeroException extends EmptyType {
    public DivideByZeroException() {
    }

    @Override
    public int getRemaining() {
        // This must stay 53 (0x0035) to match the RealizePalette record.
        return 53;
    }

    /**
     * Base processing still runs, so this record is handled like every other record apart from the
     * canvas state.
     */
    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // Nothing to map: see the class comment.
        super.process(canvas, metafile, flags);
    }
}
