/*
 * Record type 1046 that clips the canvas to its bounds with mode 1 and then runs the parent's
 * render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class PenRecord extends AbstractRectRecord {
    @Override
    public final void render(RenderContext canvas, WmfImage readWmf, int start) throws SyncException {
        canvas.clipTo(bounds, 1);
        super.render(canvas, readWmf, start);
    }

    @Override
    public final short getRecordType() {
        return 1046;
    }
}
