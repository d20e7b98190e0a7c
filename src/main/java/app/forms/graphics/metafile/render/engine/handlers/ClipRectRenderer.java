/*
 * Moves the drawing state's origin by an offset taken from a RecordTag record. The replay flag is
 * never read, so this happens on the replay pass as well as the drawing pass. Any other record
 * type is rejected with an ArgumentException.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.RecordTag;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders a RecordTag record (META_OFFSETWINDOWORG) by moving the state's window origin by its
 * reference.
 */
public class ClipRectRenderer extends RenderOp {

    @Override
    public void apply(BaseRecord rawRecord,
                      boolean replay,
                      TileWorker worker) {
        // A null cast result is turned into an ArgumentException naming this renderer and the
        // record's class, before any state is touched.
        RecordTag record = castNullable(rawRecord, RecordTag.class);
        if (record == null) {
            throw new ArgumentException(
                    concatAll(classOf(this).getName(), " don't render object ",
                            classOf(rawRecord).getName()));
        }
        // Converters.toDimension turns the record's reference into the offset that translateOrigin
        // applies to the state held by the worker's controller.
        worker.getController().getState().translateOrigin(
                Converters.toDimension(record.getRef()));
    }
}
