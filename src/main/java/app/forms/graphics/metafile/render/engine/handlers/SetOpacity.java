package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ByteStream;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Stores the layout of a ByteStream record (META_SETLAYOUT) on the state.
 */
public class SetOpacity extends RenderOp {
    
    @Override
    public void apply(BaseRecord instruction, boolean justBounds, TileWorker state) {
        // Unlike the drawing handlers, justBounds is never checked, so the layout changes even
        // during a bounds pass.
        ByteStream cp = Conversions.castNullable(instruction, ByteStream.class);
        if (cp == null)
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(instruction).getName()));
        state.getController().getState().setPageIndex(cp.getValue());
    }
}
