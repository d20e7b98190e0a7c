/*
 * Point-array record that reports remaining value 89 and, when played, passes its inherited points
 * to the layer manager's drawPolylineNoClose as a polyline.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class PolylineRecord extends PointArrayRecord {

    @Override
    public int getRemaining() {
        return 89;
    }

    @Override
    protected final void prepareBody(LayerManager layerManager, Metafile metafile, int index) throws ImagingException {
        layerManager.drawPolylineNoClose(this.points);
    }
}
