package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.imaging.drawing.Rect2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.ShortFieldRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders a META_DIBSTRETCHBLT record, or only reports its destination rectangle to the worker
 * when a bounds pass is requested.
 */
public class FillShapeRecordRenderer extends RenderOp {

    @Override
    public void apply(final BaseRecord record, final boolean boundsOnly,
            final TileWorker worker) {
        final ShortFieldRecord range = Conversions.<ShortFieldRecord>castNullable(record,
                ShortFieldRecord.class);
        // A record of any other type is rejected with an ArgumentException naming both this
        // renderer and the record's class.
        if (range == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    ReferenceUtil.classOf(this).getName(), " don't render object ",
                    ReferenceUtil.classOf(record).getName()));
        }
        // The bounds pass only records the destination rectangle; nothing is drawn and the raster
        // operation and bitmap are ignored.
        if (boundsOnly) {
            worker.applyBounds(new Rect2(range.getOffset(), range.getTail(),
                    range.getPitch(), range.getRows()));
        } else {
            worker.getController().drawTexture(range.getAddListener(),
                    new FloatPoint(range.getOffset(), range.getTail()),
                    new FloatSize(range.getPitch(), range.getRows()),
                    range.getLength());
        }
    }
}
