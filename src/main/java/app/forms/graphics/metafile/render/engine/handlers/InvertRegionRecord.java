/*
 * Accepts only a Counter record and then just writes an info message to the log. The worker, its
 * controller and the pass flag are not used beyond that, so both passes behave the same.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.Counter;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class InvertRegionRecord extends RenderOp {

    @Override
    public void apply(BaseRecord record, boolean prepare, TileWorker worker) {
        // Any record that is not a Counter is rejected with an ArgumentException naming this
        // handler's class and the record's class.
        if (Conversions.castNullable(record, Counter.class) == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
        }
        Logger2.logInfo("render WmfInvertRegion not implemented");
    }
}
