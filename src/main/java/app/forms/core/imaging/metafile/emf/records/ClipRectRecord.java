/*
 * Passes the record's rectangle to the layer manager's fillIfNotTransparent, then also appends it
 * as a shape, but only when hasFontChanged reports true.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.RectangleBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;

public final class ClipRectRecord extends RectangleBox {
    @Override
    public final int getRemaining() {
        return 43;
    }

    @Override
    protected final void prepareBody(final LayerManager out, final Metafile file,
            final int order) throws ImagingException {
        out.fillIfNotTransparent(rect);
        if (out.hasFontChanged()) {
            out.appendShape(rect);
        }
    }
}
