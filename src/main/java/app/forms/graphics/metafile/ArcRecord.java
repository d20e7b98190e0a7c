/*
 * Plays back an arc record by building an arc from the current arc mode, drawing it, then running
 * the parent's render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import java.awt.geom.Arc2D;
import app.forms.core.exceptions.SyncException;

final class ArcRecord extends ArcRecord2 {
    @Override
    public final void render(RenderContext canvas, WmfImage readWmf, int start) throws SyncException {
        Arc2D.Float output = toArc(canvas.state.arcMode, 1);
        // Filling before stroking keeps the outline drawn over the fill.
        canvas.fillShape(output);
        canvas.strokeShape(output);
        super.render(canvas, readWmf, start);
    }

    @Override
    public final short getRecordType() {
        return 2096;
    }
}
