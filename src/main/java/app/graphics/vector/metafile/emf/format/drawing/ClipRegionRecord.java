package app.graphics.vector.metafile.emf.format.drawing;

import app.forms.core.imaging.metafile.emf.records.ShapeRecordBase;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * EMF record type 6 (PolylineTo): line segments from the current position through each point,
 * without closing the figure.
 */
public final class ClipRegionRecord extends ShapeRecordBase {
    @Override
    public int getRemaining() {
        return 6;
    }

    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int index) throws ImagingException {
        layerManager.drawPolylineNoClose(this.points);
    }
}
