/*
 * Handles a ShortPair record in two modes. On replay it only passes the record's rectangle to the
 * worker's bounds. Otherwise it adds a rounded rectangle path to the controller. Records of other
 * types raise an ArgumentException before either branch is reached.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.SizeF;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.ShortPair;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders a ShortPair record (META_ROUNDRECT): the bounds give the rectangle, and the two shorts
 * the size of its corner ellipse.
 */
public class PolygonRenderer extends RenderOp {

    @Override
    public void apply(BaseRecord rawRecord,
                      boolean replay,
                      TileWorker worker) {
        ShortPair record = castNullable(rawRecord, ShortPair.class);
        if (record == null) {
            throw new ArgumentException(
                    concatAll(classOf(this).getName(), " don't render object ",
                            classOf(rawRecord).getName()));
        }
        // The early return keeps a replay pass from adding any path, so only the shape's rectangle
        // is recorded.
        if (replay) {
            worker.applyBounds(record.getBounds());
            return;
        }
        // The corner size is built from the two shorts, first then second. A record with first 10
        // and second 6 passes new SizeF(10, 6) through SizeF.toSize before the call.
        worker.getController().addRoundedRect(
                FloatRectangle.fromRectangle(record.getBounds()),
                SizeF.toSize(
                        new SizeF(record.getFirst(), record.getSecond())));
    }
}
