package app.forms.core.imaging.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.RectangleType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 1045 (0x0415), ExcludeClipRect: removes the rectangle from the clipping region
 * (combine mode 4, difference), the counterpart of IntersectClipRect (mode 1).
 */
public final class BeginPathRecord extends RectangleType {
    public BeginPathRecord() {
    }

    @Override
    public int getRemaining() {
        return 1045;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // Mode 4 subtracts the rectangle from the clip. Mode 1 would intersect it instead.
        canvas.combineTransformedRegion(rectangle, 4);
        super.process(canvas, metafile, flags);
    }
}
