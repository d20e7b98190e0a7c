package app.graphics.vector.metafile.emf.format.drawing;

import app.forms.core.imaging.metafile.emf.records.RectangleRecord;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * EMF record type 64 (StrokePath): outlines the current path with the current pen; the bounds
 * the record carries are not needed for drawing.
 */
public final class StrokePathRecord extends RectangleRecord {
    @Override
    public int getRemaining() {
        return 64;
    }

    /**
     * Only the path built by earlier records is outlined; the bounds read by RectangleRecord play
     * no part in drawing.
     */
    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int index) throws ImagingException {
        // AbstractElement.fillPath outlines the current path with the current pen.
        layerManager.fillPath();
    }
}
