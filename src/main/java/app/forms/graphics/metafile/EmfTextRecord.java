package app.forms.graphics.metafile;

import app.forms.imaging.Cursor2.SyncException;

final class EmfTextRecord extends ArcRecord2 {
    @Override
    public final void render(RenderContext renderContext, WmfImage img, int recordIndex) throws SyncException {
    	renderContext.setLength(writeTo(renderContext.state.bytes, 0));
        super.render(renderContext, img, recordIndex);
    }

    @Override
    public final short getType() {
        return 2071;
    }
}
