/*
 * WMF record of type 1040 whose render passes its four short fields to the context's window-extent
 * scaling in reverse order, fourth field first, and then runs the base render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
final class PolyDrawRecord extends AbstractShortQuadRecord {
    @Override
    public final void render(RenderContext context, WmfImage image, int recordIndex) throws app.forms.core.exceptions.SyncException {
        context.scaleWindowExt(this.fourth, this.third, this.second, this.first);
        super.render(context, image, recordIndex);
    }

    @Override
    public final short getRecordType() {
        return (short) 1040;
    }
}
