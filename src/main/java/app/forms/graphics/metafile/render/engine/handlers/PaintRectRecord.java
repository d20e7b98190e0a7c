package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.imaging.drawing.Point2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.RecordMarker;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Moves the current position to the record's point (META_MOVETO). In the prepare pass the point is
 * only reported to the worker.
 */
public class PaintRectRecord extends RenderOp {

    @Override
    public void apply(BaseRecord record, boolean prepare, TileWorker worker) {
        RecordMarker data = Conversions.castNullable(record, RecordMarker.class);
        if (data == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
        }
        // The early return keeps the prepare pass from moving the current position.
        if (prepare) {
            worker.onPointer(data.getRef());
            return;
        }
        worker.getController().setTransform(Point2.toPlain(data.getRef()));
    }
}
