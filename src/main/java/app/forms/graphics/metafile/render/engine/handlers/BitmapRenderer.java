package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.RefWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders a RefWrapper record (META_RECTANGLE); in replay it only feeds the inner rectangle to the
 * worker's bounds, otherwise it draws the rectangle with pen and brush.
 */
public class BitmapRenderer extends RenderOp {

    @Override
    public void apply(BaseRecord rawRecord,
                      boolean replay,
                      TileWorker worker) {
        RefWrapper record = castNullable(rawRecord, RefWrapper.class);
        if (record == null) {
            throw new ArgumentException(
                    concatAll(classOf(this).getName(), " don't render object ",
                            classOf(rawRecord).getName()));
        }
        // Replay returns early, so nothing is drawn on a replay pass.
        if (replay) {
            worker.applyBounds(record.getInner());
            return;
        }
        // The inner rectangle is converted with FloatRectangle.fromRectangle before the controller
        // draws it.
        worker.getController().addArcPath(
                FloatRectangle.fromRectangle(record.getInner()));
    }
}
