package app.graphics.vector.metafile.emf.format.drawing;

import app.forms.core.imaging.metafile.emf.records.ArcBetweenRecord;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.geom.Arc2D;

/**
 * EMF record type 46 (Chord): the part of the ellipse cut off by the line between the arc's
 * start and end points, filled and outlined like the pie record.
 */
public final class ChordRecord extends ArcBetweenRecord {
    @Override
    public int getRemaining() {
        return 46;
    }

    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int index) throws ImagingException {
        // The player keeps no SetArcDirection state, so the arc runs in the GDI default direction
        // (counterclockwise, 1).
        Arc2D.Float chord = this.toArc(1, Arc2D.CHORD);
        // The fill comes first so that the outline, when drawn, lies on top of it. Both steps use
        // the same Arc2D, so fill and outline match exactly.
        layerManager.fillIfNotTransparent(chord);
        if (layerManager.hasFontChanged()) {
            layerManager.appendShape(chord);
        }
    }
}
