/*
 * Takes a Wrapper record and passes its inner value to the controller's excludeClipRect, doing the
 * same whether or not singleLine is set.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.RefWrapper;
import app.forms.core.records.Wrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class PaletteRenderer extends RenderOp {
    @Override
    public void apply(BaseRecord obj, boolean singleLine, TileWorker target) {
        Wrapper cmd = Conversions.castNullable
                (obj, Wrapper.class);
        // A record that castNullable cannot make into a Wrapper is rejected before the controller
        // is touched, with an ArgumentException naming this class and the record's class.
        if (cmd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf
                    (this).getName(), " don't render object ", ReferenceUtil.classOf
                    (obj).getName()));
        }
        target.getController().excludeClipRect(
                cmd.getInner());
    }
}
