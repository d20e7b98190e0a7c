package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.EmptyRecord2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Replays an EmptyRecord2 (META_ELLIPSE) as an ellipse in its inner rectangle.
 */
public class SetClipPath extends RenderOp {
    
    @Override
    public void apply(BaseRecord instruction, boolean justBounds, TileWorker state) {
        EmptyRecord2 cp = Conversions.castNullable(instruction, EmptyRecord2.class);
        if (cp == null)
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(instruction).getName()));
        // In a bounds pass the inner rectangle only grows the worker bounds and the clip stays
        // unchanged.
        if (justBounds) {
            state.applyBounds(cp.getInner());
            return;
        }
        // The inner rectangle is turned into a FloatRectangle before it becomes the clip path.
        state.getController().addOutline(FloatRectangle.fromRectangle(cp.getInner()));
    }
}
