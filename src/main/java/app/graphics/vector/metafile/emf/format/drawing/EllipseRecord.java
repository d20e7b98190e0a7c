package app.graphics.vector.metafile.emf.format.drawing;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.lib.imaging.internal.core.records.RectangleBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.geom.Ellipse2D;

/**
 * EMF record type 42 (Ellipse): the ellipse inscribed in the bounding rectangle, filled with the
 * current brush and outlined with the current pen, like the rectangle record.
 */
public final class EllipseRecord extends RectangleBox {
    @Override
    public int getRemaining() {
        return 42;
    }

    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int index) throws ImagingException {
        // Ellipse2D takes the bounding box, so the ellipse touches the middle of each side of
        // rect.
        Ellipse2D.Float ellipse = new Ellipse2D.Float(rect.x, rect.y, rect.width, rect.height);
        // The fill comes first so the outline lies over it.
        layerManager.fillIfNotTransparent(ellipse);
        if (layerManager.hasFontChanged()) {
            layerManager.appendShape(ellipse);
        }
    }
}
