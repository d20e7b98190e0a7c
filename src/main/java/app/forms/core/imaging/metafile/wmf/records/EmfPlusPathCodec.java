package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.PointType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 529 (0x0211), OffsetViewportOrg: moves the viewport origin by the given offsets.
 */
public final class EmfPlusPathCodec extends PointType {
    /**
     * Builds the record with no offsets; the point is set later, when the record is read.
     */
    public EmfPlusPathCodec() {
    }

    /** Offsets the viewport origin by (x, y). */
    public EmfPlusPathCodec(int x, int y) {
        super(x, y);
    }

    @Override
    public int getRemaining() {
        // The WMF record type this class stands for (0x0211).
        return 529;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // The offsets move the origin from where it already is. They are applied before the base
        // class does its own processing.
        canvas.translateSelection(point.x, point.y);
        super.process(canvas, metafile, flags);
    }
}
