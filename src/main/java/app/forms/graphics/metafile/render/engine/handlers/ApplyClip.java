package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.PairHolder;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Replays a PairHolder (META_CHORD) as a closed arc with pen and brush.
 */
public class ApplyClip extends RenderOp {
    
    @Override
    public void apply(BaseRecord instruction, boolean justBounds, TileWorker state) {
        PairHolder dp = Conversions.castNullable(instruction, PairHolder.class);
        if (dp == null)
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(instruction).getName()));
        // A bounds pass only widens the worker bounds by the record rectangle; nothing is drawn.
        if (justBounds) {
            state.applyBounds(dp.getInner());
            return;
        }
        // Argument order is bounds, then getBack, then getFront, reversed from the getter pairing.
        state.getController().addStrokedArc(dp.getInner(), dp.getBack(), dp.getFront());
    }
}
