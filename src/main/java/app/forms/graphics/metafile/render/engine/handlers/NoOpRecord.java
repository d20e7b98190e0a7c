/*
 * Ignores the record, the pass flag and the worker, so applying it leaves all state untouched.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.imaging.internal.core.tiles.TileWorker;

public class NoOpRecord extends RenderOp {

    @Override
    public void apply(BaseRecord record, boolean prepare, TileWorker worker) {
    }
}
