package app.graphics.vector.metafile.emf.format.drawing;

import app.forms.core.imaging.metafile.emf.records.ShapeRecordBase;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * EMF record type 5 (PolyBezierTo): cubic Bezier segments, three points each, continuing from the
 * current position.
 */
public final class TextRecord extends ShapeRecordBase {
    @Override
    public int getRemaining() {
        return 5;
    }

    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int index) throws ImagingException {
        // The points come from ShapeRecordBase. Each three make one segment, starting from the
        // position that earlier records left.
        layerManager.curveToAll(this.points);
    }
}
