package app.forms.graphics.metafile;

import app.forms.imaging.Cursor2.SyncException;

final class EmfOffsetRecord extends EmfPointRecordBase {
    @Override
    public final void render(RenderContext renderContext, WmfImage img, int recordIndex) throws SyncException {
        renderContext.setOffset(this.point);
        super.render(renderContext, img, recordIndex);
    }

    @Override
    public final short getType() {
        return 525;
    }
}
