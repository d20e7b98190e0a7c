package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.NullRecord;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Renders a NullRecord (META_OFFSETVIEWPORTORG) by moving the state's viewport origin by its
 * reference. Any other record type is rejected before the controller is touched.
 */
public class SelectObjectRecord extends RenderOp {

    @Override
    public void apply(BaseRecord record, boolean prepare, TileWorker worker) {
        NullRecord data = Conversions.castNullable(record, NullRecord.class);
        if (data == null) {
            // A record of the wrong type is a dispatch error, so it fails loudly instead of being
            // skipped.
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
        }
        worker.getController().getState().translateAnchor(Converters.toDimension(data.getRef()));
    }
}
