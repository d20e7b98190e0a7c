/*
 * Handles RangeRecord records by checking their type and then writing an info log entry. It draws
 * nothing, leaves the worker and its controller untouched and adds no bounds rectangle in either
 * pass.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.RangeRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

public class FloodFillRecordRenderer extends RenderOp {

    @Override
    public void apply(final BaseRecord record, final boolean boundsOnly,
            final TileWorker worker) {
        final RangeRecord rr = Conversions.<RangeRecord>castNullable(record,
                RangeRecord.class);
        // Only a failed cast reaches this branch, which throws an ArgumentException naming this
        // renderer and the record's class.
        if (rr == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    ReferenceUtil.classOf(this).getName(), " don't render object ",
                    ReferenceUtil.classOf(record).getName()));
        }
        Logger2.logInfo("render WmfFloodFill not implemented");
        return;
    }
}
