/*
 * Reads one 16-bit value through ShortType. When processed, it passes that value to the canvas
 * antialiasing setting and then runs the shared record processing.
 */
package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * META_SETSTRETCHBLTMODE: how stretched bitmaps are resampled, kept as the canvas antialiasing mode.
 */
public final class DateFieldProvider extends ShortType {
    public DateFieldProvider() {
    }

    @Override
    public int getRemaining() {
        return 263;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // The raw mode number goes through with no mapping or range check, so any value the file
        // holds reaches the canvas.
        canvas.setAntialiasing(value);
        super.process(canvas, metafile, flags);
    }
}
