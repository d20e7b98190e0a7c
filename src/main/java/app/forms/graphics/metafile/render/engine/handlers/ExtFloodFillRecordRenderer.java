/*
 * Handles IndexHolder records by checking their type and then writing an info log entry. Neither
 * pass draws, changes controller state or reports a rectangle, since boundsOnly is never read.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IndexHolder;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

public class ExtFloodFillRecordRenderer extends RenderOp {

    @Override
    public void apply(final BaseRecord record, final boolean boundsOnly,
            final TileWorker worker) {
        final IndexHolder fill = Conversions.<IndexHolder>castNullable(record,
                IndexHolder.class);
        // The type check runs first, so a record of the wrong class throws an ArgumentException
        // instead of being logged and skipped.
        if (fill == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    ReferenceUtil.classOf(this).getName(), " don't render object ",
                    ReferenceUtil.classOf(record).getName()));
        }
        Logger2.logInfo("render WmfExtFloodFill not implemented.");
        return;
    }
}
