package app.forms.core.imaging.metafile.wmf.shapes;

import app.forms.imaging.fileformats.internal.records.PointType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 531 (0x0213), LineTo: a line from the current position to the point, which becomes the current position.
 */
public final class LineToRecord extends PointType {
    public LineToRecord() {
    }

    public LineToRecord(int x, int y) {
        super(x, y);
    }

    @Override
    public int getRemaining() {
        // The WMF record type this class stands for (0x0213).
        return 531;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // The canvas holds the current position. This record carries only the end point.
        canvas.lineTo(point.x, point.y);
        super.process(canvas, metafile, flags);
    }
}
