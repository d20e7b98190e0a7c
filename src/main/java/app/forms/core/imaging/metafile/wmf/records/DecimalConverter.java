package app.forms.core.imaging.metafile.wmf.records;

import app.engine.core.pdf.io.FileIO;
import app.forms.imaging.fileformats.internal.records.PointType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * META_SETWINDOWEXT: the logical extent of the window, whose origin META_SETWINDOWORG sets. The point holds the extent: x the width, y the height.
 */
public final class DecimalConverter extends PointType {
    public DecimalConverter() {
    }

    @Override
    public int getRemaining() {
        return 524;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        canvas.setClipSize(new FileIO(point.x, point.y));
        super.process(canvas, metafile, flags);
    }

    /** The window extent. */
    public FileIO getSize() {
        return new FileIO(point.x, point.y);
    }
}
