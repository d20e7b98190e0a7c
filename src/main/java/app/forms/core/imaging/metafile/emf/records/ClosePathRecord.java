/*
 * Record with a 16-byte rectangle body, read and written by RectangleRecord. Painting fills
 * whatever path the layer manager currently holds and does not use the stored bounds.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;

/**
 * Rectangle record that fills the current path when painted.
 */
public final class ClosePathRecord
        extends RectangleRecord {

    @Override
    protected final void prepareBody(LayerManager layers, Metafile metafile, int value) throws ImagingException {
        // The metafile and value arguments are not consulted.
        layers.fillCurrentPath();
    }

    @Override
    public final int getRemaining() {
        return 62;
    }
}
