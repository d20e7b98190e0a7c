/*
 * Turns a MultiFieldRecord into a bounds rectangle for the TileWorker when singleLine is set. When
 * singleLine is clear, it only writes a log message and leaves the target unchanged.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.MultiFieldRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Rect2;

public class BitmapBitsRenderer extends RenderOp {
    @Override
    public void apply(BaseRecord obj, boolean singleLine, TileWorker target) {
        MultiFieldRecord cmd = Conversions.castNullable
                (obj, MultiFieldRecord.class);
        // If castNullable yields null, an ArgumentException naming this renderer's class and the
        // record's class is thrown.
        if (cmd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf
                    (this).getName(), " don't render object ", ReferenceUtil.classOf
                    (obj).getName()));
        }
        if (singleLine) {
            // The origin comes from the target point, followed by getFlags and getStatus in that
            // order. For example, target (10,20), flags 30 and status 40 give Rect2(10, 20, 30,
            // 40).
            target.applyBounds(new Rect2(cmd.getTarget().getCoordX(),
                    cmd.getTarget().getCoordY(),
                    cmd.getFlags(),
                    cmd.getStatus()));
        } else {
            Logger2.logInfo("render WmfSetDibToDev not implemented");
        }
    }
}
