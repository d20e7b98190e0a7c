/*
 * Arc-between record reporting remaining value 55; playing it builds an arc through the inherited
 * toArc, using the state's antialias flag and 0, and appends it through appendCurve.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class SetPolyFillModeRecord extends ArcBetweenRecord {

    @Override
    public int getRemaining() {
        return 55;
    }

    @Override
    public final void prepareBody(LayerManager layerManager, Metafile metafile, int index) throws ImagingException {
        layerManager.appendCurve(toArc(layerManager.getState().antialias, 0));
    }
}
