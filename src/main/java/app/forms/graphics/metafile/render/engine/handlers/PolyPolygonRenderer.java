/*
 * Feeds an EntryTable's points either to the TileWorker one at a time or to the controller as a
 * single polyline, choosing by singleLine.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.EntryTable;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.drawing.internal.impl.helpers.PointConverter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Point2;

public class PolyPolygonRenderer extends RenderOp {
    @Override
    public void apply(BaseRecord obj, boolean singleLine, TileWorker target) {
        EntryTable cmd = Conversions.castNullable
                (obj, EntryTable.class);
        if (cmd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf
                    (this).getName(), " don't render object ", ReferenceUtil.classOf
                    (obj).getName()));
        }
        Point2[] points = cmd.getEntries();
        if (singleLine) {
            // Points go to onPointer in array order, and an empty table makes no calls.
            for (int i = 0; i < points.length; i++) {
                target.onPointer(points[i]);
            }
        } else {
            // The Point2 array is converted with PointConverter and added in one addPolyline call,
            // so three entries become one three-point polyline.
            target.getController().addPolyline(
                    PointConverter.toPointArray(points));
        }
    }
}
