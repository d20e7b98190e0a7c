package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.TargetHolder;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Stores the pen of a TargetHolder (META_CREATEPENINDIRECT) in the object table under the record's
 * index. Only a TargetHolder record is accepted.
 */
public class DrawBitmapRecord extends RenderOp {

    @Override
    public void apply(BaseRecord record, boolean prepare, TileWorker worker) {
        TargetHolder data = Conversions.castNullable(record, TargetHolder.class);
        if (data == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
        }
        worker.getController().getTextState().setRange(data.getValue(), data.getTarget());
    }
}
