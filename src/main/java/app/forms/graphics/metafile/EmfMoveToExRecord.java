package app.forms.graphics.metafile;

import app.forms.imaging.Cursor2.SyncException;

final class EmfMoveToExRecord extends EmfPointRecordBase {
	public EmfMoveToExRecord() {}

	@Override
	public final void render(RenderContext renderContext, WmfImage img, int recordIndex) throws SyncException {
        renderContext.moveTo(point.x, point.y);
        super.render(renderContext, img, recordIndex);
    }

    @Override
    public final short getType() {
        return 532;
    }
}
