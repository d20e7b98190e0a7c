/*
 * Sets the viewport origin to the record's point when rendered, then continues with the base
 * render; the point's 4-byte layout comes from EmfPointRecordBase.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class EmfOffsetRecord extends EmfPointRecordBase {
    @Override
    public final void render(RenderContext renderContext, WmfImage img, int recordIndex) throws SyncException {
        renderContext.setViewportOrg(this.point.x, this.point.y);
        super.render(renderContext, img, recordIndex);
    }

    @Override
    public final short getRecordType() {
        return 525;
    }
}
