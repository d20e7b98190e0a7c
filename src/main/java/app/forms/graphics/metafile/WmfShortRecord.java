/*
 * Record of type 264 that, when rendered, stores its short value as the context state's
 * textCharExtra before running the superclass rendering.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class WmfShortRecord extends ShortValueRecord {

    @Override
    public final short getRecordType() {
        return 264;
    }

    @Override
    public final void render(RenderContext context, WmfImage image, int index) throws SyncException {
        context.state.textCharExtra = value;
        super.render(context, image, index);
    }
}
