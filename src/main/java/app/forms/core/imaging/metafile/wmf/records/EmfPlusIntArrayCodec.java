/*
 * Reads a point through PointType. When processed, it gives the point to the canvas as the
 * selection location and then runs the shared record processing.
 */
package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.PointType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 525 (0x020D), SetViewportOrg: the device origin of the viewport.
 */
public final class EmfPlusIntArrayCodec extends PointType {
    public EmfPlusIntArrayCodec() {
    }

    @Override
    public int getRemaining() {
        // This is the record function number, not a byte count.
        return 525;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        canvas.setSelectionLocation(point);
        super.process(canvas, metafile, flags);
    }
}
