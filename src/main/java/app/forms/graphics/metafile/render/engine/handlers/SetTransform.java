package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntValueHolder;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileQueues;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.imaging.records.BlockWriter;

/**
 * Fills the region object an IntValueHolder (META_PAINTREGION) names with the selected brush.
 */
public class SetTransform extends RenderOp {
    
    @Override
    public void apply(BaseRecord instruction, boolean justBounds, TileWorker state) {
        IntValueHolder dp = Conversions.castNullable(instruction, IntValueHolder.class);
        // The type check runs first, so a wrong record type throws before any queue is created.
        if (dp == null)
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(instruction).getName()));
        // justBounds is ignored and the region is painted in bounds passes as well.
        BlockWriter task = TileQueues.createQueue(dp.getValue(), state);
        state.getController().paintRegion(task);
    }
}
