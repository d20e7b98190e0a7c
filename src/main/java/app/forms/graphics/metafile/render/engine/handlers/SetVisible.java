package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.DelayRecord;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Restores a saved device context (META_RESTOREDC) by the delay value of a DelayRecord.
 */
public class SetVisible extends RenderOp {
    
    @Override
    public void apply(BaseRecord instruction, boolean justBounds, TileWorker state) {
        // No bounds check here, so the state is also restored during bounds passes.
        DelayRecord cp = Conversions.castNullable(instruction, DelayRecord.class);
        if (cp == null)
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(instruction).getName()));
        state.getController().restoreState(cp.getDelay());
    }
}
