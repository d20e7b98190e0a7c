/*
 * Takes the integer from an IntHolderA record and passes it to the controller's text state through
 * setValue. The prepare flag is not consulted, so the same selection happens in both passes.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntHolderA;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Selects the palette object an IntHolderA record (META_SELECTPALETTE) names. Only an IntHolderA
 * record is accepted.
 */
public class SetBkColorRecord extends RenderOp {

    @Override
    public void apply(BaseRecord record, boolean prepare, TileWorker worker) {
        IntHolderA data = Conversions.castNullable(record, IntHolderA.class);
        // Any other record type is rejected with an ArgumentException naming both classes.
        if (data == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
        }
        // The value goes through unchecked, so any range check is left to setValue.
        worker.getController().getTextState().setValue(data.getValue());
    }
}
