/*
 * Handles ShortIntRecordB records differently in each pass. A bounds pass reports a rectangle
 * built from the record's reference point and its size and code values. A drawing pass only writes
 * an info log entry. Records of any other class raise an ArgumentException.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.imaging.drawing.Rect2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.ShortIntRecordB;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

public class PatBltRecordRenderer extends RenderOp {

    @Override
    public void apply(final BaseRecord record, final boolean boundsOnly,
            final TileWorker worker) {
        final ShortIntRecordB pat = Conversions.<ShortIntRecordB>castNullable(
                record, ShortIntRecordB.class);
        if (pat == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    ReferenceUtil.classOf(this).getName(), " don't render object ",
                    ReferenceUtil.classOf(record).getName()));
        }
        if (boundsOnly) {
            // The rectangle's origin is the reference point, its width is getSize() and its height
            // is getCode(). For example, point (10, 20) with size 30 and code 40 gives a 30 by 40
            // rectangle at (10, 20).
            worker.applyBounds(new Rect2(pat.getRef().getCoordX(),
                    pat.getRef().getCoordY(), pat.getSize(), pat
                            .getCode()));
            return;
        }
        // WmfPatBlt is not drawn, only reported
        Logger2.logInfo("render WmfPatBlt not implemented");
        return;
    }
}
