package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.imaging.drawing.Point2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.RecordNode;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.render.engine.model.builder.PathBuilder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Draws a line from the current position to the record's point and moves there (META_LINETO). In
 * the prepare pass the point is only reported to the worker, and nothing is drawn.
 */
public class SetOriginRecord extends RenderOp {

    @Override
    public void apply(BaseRecord record, boolean prepare, TileWorker worker) {
        RecordNode data = Conversions.castNullable(record, RecordNode.class);
        if (data == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
        }
        Point2 pt = data.getRef();
        // The prepare pass returns early, so the point is never added twice when the same record
        // is applied again for drawing.
        if (prepare) {
            worker.onPointer(pt);
            return;
        }
        PathBuilder builder = worker.getController();
        // The line is added before the transform changes, so it is built with the transform that
        // was active before this record.
        builder.addLine(builder.getContext().getOrigin(), Point2.toPlain(pt));
        builder.setTransform(Point2.toPlain(pt));
    }
}
