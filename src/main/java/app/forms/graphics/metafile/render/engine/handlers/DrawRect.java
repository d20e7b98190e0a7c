/*
 * Checks that the record is a VectorPair. In a bounds pass it widens the worker bounds by the
 * inner rectangle; otherwise it adds an arc or line through the controller.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.VectorPair;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Replays a VectorPair (META_PIE) as a wedge.
 */
public class DrawRect extends RenderOp {
    @Override
    public void apply(BaseRecord instruction, boolean justBounds, TileWorker state) {
        VectorPair dp = Conversions.castNullable(instruction, VectorPair.class);
        if (dp == null)
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(instruction).getName()));
        if (justBounds) {
            state.applyBounds(dp.getInner());
            return;
        }
        // The end point goes in before the start point, the reverse of the record's own naming, so
        // keep that order when changing the call.
        state.getController().addArcOrLine(dp.getInner(), dp.getEnd(), dp.getStart());
    }
}
