/*
 * On render, strokes the shape built by toArc from the current arcMode and 0, then continues with
 * the base render; record type 2071.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class EmfTextRecord extends ArcRecord2 {
    @Override
    public final void render(RenderContext renderContext, WmfImage img, int recordIndex) throws SyncException {
    	renderContext.strokeShape(toArc(renderContext.state.arcMode, 0));
        super.render(renderContext, img, recordIndex);
    }

    @Override
    public final short getRecordType() {
        return 2071;
    }
}
