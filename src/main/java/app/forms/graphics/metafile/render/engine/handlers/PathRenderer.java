/*
 * Passes the rectangle carried by a CursorHolder record to the controller's clip, and rejects any
 * other record with an ArgumentException. The replay flag is ignored, so the clip changes on both
 * passes.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.CursorHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders a CursorHolder record (META_INTERSECTCLIPRECT) by narrowing the clip to its rectangle.
 */
public class PathRenderer extends RenderOp {

    @Override
    public void apply(BaseRecord rawRecord,
                      boolean replay,
                      TileWorker worker) {
        // The type check comes first so that a wrong record type leaves the clip unchanged.
        CursorHolder record = castNullable(rawRecord, CursorHolder.class);
        if (record == null) {
            throw new ArgumentException(
                    concatAll(classOf(this).getName(), " don't render object ",
                            classOf(rawRecord).getName()));
        }
        // getCursor supplies the rectangle handed to intersectClipRect. Unlike the shape
        // renderers, nothing is passed to the worker's bounds on replay.
        worker.getController().intersectClipRect(record.getCursor());
    }
}
