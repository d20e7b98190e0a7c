package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Saves the device context (META_SAVEDC) on every call, in both passes, without casting or
 * checking the record.
 */
public class ResetClipRecord extends RenderOp {

    @Override
    public void apply(BaseRecord record, boolean prepare, TileWorker worker) {
        worker.getController().saveState();
    }
}
