package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.imaging.records.BlockWriter;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntPairHolder;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileQueues;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Applies a META_FILLREGION record: the high value names the region object, which is filled with
 * the brush object the low value names.
 */
public class BitmapRecordRenderer extends RenderOp {

    @Override
    public void apply(final BaseRecord record, final boolean boundsOnly,
            final TileWorker worker) {
        final IntPairHolder pixels = Conversions.<IntPairHolder>castNullable(
                record, IntPairHolder.class);
        if (pixels == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    ReferenceUtil.classOf(this).getName(), " don't render object ",
                    ReferenceUtil.classOf(record).getName()));
        }
        // boundsOnly is ignored, so a bounds pass also fills the region and reports no
        // rectangle.
        final BlockWriter rb = TileQueues.createQueue(pixels.getHigh(), worker);
        // Unlike ClipRecordRenderer, rb is not checked for null before it is passed on.
        worker.getController().fillRegion(rb, pixels.getLow());
    }
}
