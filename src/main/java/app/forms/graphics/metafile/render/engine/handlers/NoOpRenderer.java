/*
 * An op that ignores its record, mode and target, so applying it changes nothing.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.imaging.internal.core.tiles.TileWorker;

public class NoOpRenderer extends RenderOp {
    @Override
    public void apply(BaseRecord obj, boolean singleLine, TileWorker target) {
    }
}
