/*
 * WMF record of type 258 whose render passes its single short value to the context's
 * background-mode setter and then runs the base render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
final class SetBkModeRecord extends ShortValueRecord {
    @Override
    public final void render(RenderContext context, WmfImage image, int recordIndex) throws app.forms.core.exceptions.SyncException {
        context.setBkMode(this.value);
        super.render(context, image, recordIndex);
    }

    @Override
    public final short getRecordType() {
        return 258;
    }
}
