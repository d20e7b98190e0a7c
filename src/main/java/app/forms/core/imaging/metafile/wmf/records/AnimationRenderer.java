/*
 * Reads a point through PointType. When processed, it moves the canvas origin to that point and
 * then runs the shared record processing.
 */
package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.PointType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 523 (0x020B), SetWindowOrg: the logical origin of the window.
 */
public final class AnimationRenderer extends PointType {
    public AnimationRenderer() {
    }

    @Override
    public int getRemaining() {
        // This is the record function number, not a byte count.
        return 523;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        canvas.setLocation(point);
        super.process(canvas, metafile, flags);
    }
}
