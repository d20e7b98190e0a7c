/*
 * Copies the two ints of an IntPair into a fresh Bounds object and sets it on the controller's
 * current PathShape state, replacing whatever bounds that state held.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntPair;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.render.graphics.image.PathShape;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class BrushRenderer extends RenderOp {
    @Override
    public void apply(BaseRecord obj, boolean singleLine, TileWorker target) {
        IntPair cmd = Conversions.castNullable
                (obj, IntPair.class);
        // A record that castNullable cannot turn into an IntPair is rejected with an
        // ArgumentException naming both classes.
        if (cmd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf
                    (this).getName(), " don't render object ", ReferenceUtil.classOf
                    (obj).getName()));
        }
        PathShape shape = target.getController().getState();
        PathShape.Bounds bounds = new PathShape.Bounds();
        // The first value goes to height and the second to width, so a pair (5, 8) yields height 5
        // and width 8.
        bounds.setHeight(cmd.getFirst());
        bounds.setWidth(cmd.getSecond());
        shape.setBounds(
                bounds);
    }
}
