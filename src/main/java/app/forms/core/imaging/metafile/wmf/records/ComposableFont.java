package app.forms.core.imaging.metafile.wmf.records;

import app.engine.core.pdf.io.FileIO;
import app.forms.imaging.fileformats.internal.records.PointType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * META_SETVIEWPORTEXT: the device extent of the viewport, whose origin META_SETVIEWPORTORG sets. The point holds the extent: x the width, y the height.
 */
public final class ComposableFont extends PointType {
    public ComposableFont() {
    }

    @Override
    public int getRemaining() {
        return 526;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        canvas.setBoundsSize(new FileIO(point.x, point.y));
        super.process(canvas, metafile, flags);
    }
}
