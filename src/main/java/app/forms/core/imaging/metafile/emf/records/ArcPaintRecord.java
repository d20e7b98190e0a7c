package app.forms.core.imaging.metafile.emf.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;
import java.awt.geom.Arc2D;

/**
 * Fills the arc built from the current state; when hasFontChanged() holds,
 * the arc is appended as well.
 */
public final class ArcPaintRecord
        extends ArcBetweenRecord {

    @Override
    protected final void prepareBody(LayerManager layers, Metafile metafile, int value) throws ImagingException {
        // The arc comes from the current state's value; the 2 is passed through to toArc
        // unchanged.
        Arc2D.Float arc = this.toArc(layers.getState().antialias, 2);
        layers.fillIfNotTransparent(arc);
        // The arc is always filled; it is also appended as a shape only when hasFontChanged()
        // holds.
        if (layers.hasFontChanged()) {
            layers.appendShape(arc);
        }
    }


    @Override
    public final int getRemaining() {
        return 47;
    }
}
