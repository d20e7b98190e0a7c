package lib.toolkit.render.imaging.formats.common.records;

import app.forms.imaging.fileformats.internal.records.PointType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class RawFilter extends PointType {
    /**
     * Constructs an action.
     *
     */
    public RawFilter() {
    }

    /**
     * Applies the action to the given canvas.
     *
     * @param canvas  the Canvas
     * @param record the metafile
     * @param flags  the record flags
     * @throws ImagingException if an error occurs during processing
     */
    @Override
    public final void process(AbstractElement canvas, Metafile record, int flags) throws ImagingException {
        // The path is translated on the canvas before the base class processes the record.
        canvas.translatePath(point.x, point.y);
        super.process(canvas, record, flags);
    }

    /**
     * Returns the function code.
     *
     * @return  the function code
     */
    @Override
    public final int getRemaining() {
        // Fixed for this class; the same code is returned whatever point was read.
        return 544;
    }
}
