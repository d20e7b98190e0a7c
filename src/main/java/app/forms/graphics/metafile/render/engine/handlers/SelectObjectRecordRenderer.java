/*
 * Copies one value from a Threshold record into the controller's state through setSizeHint. It
 * does this the same way in every pass and rejects any other record type with an ArgumentException
 * that names this renderer and the record's class.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.Threshold;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Stores the raster operation of a Threshold record (META_SETROP2) on the state, in both passes.
 */
public class SelectObjectRecordRenderer extends RenderOp {

    @Override
    public void apply(final BaseRecord record, final boolean boundsOnly,
            final TileWorker worker) {

        final Threshold obj = Conversions.<Threshold>castNullable(record,
                Threshold.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    ReferenceUtil.classOf(this).getName(), " don't render object ",
                    ReferenceUtil.classOf(record).getName()));

        }
        // Because boundsOnly is never read, a bounds pass changes the state just as a drawing pass
        // does and gives the worker no rectangle.
        worker.getController().getState().setSizeHint(obj.getThreshold());
    }
}
