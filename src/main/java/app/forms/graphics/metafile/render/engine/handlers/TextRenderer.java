package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.SpanRecord;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders a SpanRecord record (META_SETWINDOWORG) by setting the state's window origin to its
 * reference.
 */
public class TextRenderer extends RenderOp {

    @Override
    public void apply(BaseRecord rawRecord,
                      boolean replay,
                      TileWorker worker) {
        // Any record that is not a SpanRecord leads to an ArgumentException naming this
        // renderer and the record class.
        SpanRecord record = castNullable(rawRecord, SpanRecord.class);
        if (record == null) {
            throw new ArgumentException(
                    concatAll(classOf(this).getName(), " don't render object ",
                            classOf(rawRecord).getName()));
        }

        worker.getController().getState().setOriginPosition(
                Converters.toDimension(record.getRef()));
    }
}
