/*
 * Checks that the record is an AmountBox, reads the text state's tag index and the record's
 * amount, and then throws in every case, bounds pass or not.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.AmountBox;
import app.forms.core.records.BaseRecord;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Handles AmountBox records (META_ANIMATEPALETTE) by reading the selected palette and then failing.
 */
public class Unimplemented extends RenderOp {
    @Override
    public void apply(BaseRecord instruction, boolean justBounds, TileWorker state) {
        AmountBox ap = Conversions.castNullable(instruction, AmountBox.class);
        // Any other record type makes castNullable return null, which raises an exception naming
        // both classes.
        if (ap == null)
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(instruction).getName()));
        // The results of this getter and the next are discarded rather than stored or passed on.
        state.getController().getTextState().getTagIndex();
        ap.getAmount();
        // always fails after flushing
        throw null;
    }
}
