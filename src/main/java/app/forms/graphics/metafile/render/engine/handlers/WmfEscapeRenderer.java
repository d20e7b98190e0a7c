/*
 * Accepts only CountedHandle records, and throws an ArgumentException naming this renderer and the
 * record's class for anything else. An accepted record is not read any further. It produces an
 * info log line and leaves the worker and its controller unchanged on either pass.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.runtime.platform.core.diagnostics.Logger2.logInfo;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.CountedHandle;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

public class WmfEscapeRenderer extends RenderOp {

    @Override
    public void apply(BaseRecord rawRecord,
                      boolean replay,
                      TileWorker worker) {
        // The cast result is only compared with null; the record itself is not kept.
        if (castNullable(rawRecord, CountedHandle.class) == null) {
            throw new ArgumentException(
                    concatAll(classOf(this).getName(), " don't render object ",
                            classOf(rawRecord).getName()));
        }
        logInfo("render WmfEscape not implemented.");
    }
}
