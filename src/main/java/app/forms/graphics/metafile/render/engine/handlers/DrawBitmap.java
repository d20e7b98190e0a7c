/*
 * Checks that the record is a ShortIntRecord. In a bounds pass it widens the worker bounds by the
 * destination rectangle; otherwise it asks the controller to draw that rectangle with a null
 * texture, passing getSize through unchanged as the last argument.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.imaging.drawing.Rect2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.imaging.drawing.SizeF;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.ShortIntRecord;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Replays a ShortIntRecord (META_DIBBITBLT without a bitmap) as a raster operation on its
 * destination rectangle, built from getSecond as origin and getTag and getKind as width and height.
 */
public class DrawBitmap extends RenderOp {
    @Override
    public void apply(BaseRecord instruction, boolean justBounds, TileWorker state) {
        ShortIntRecord dp = Conversions.castNullable(instruction, ShortIntRecord.class);
        // castNullable yields null for any other record type, so a mismatched handler fails with
        // an exception naming both classes.
        if (dp == null)
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(instruction).getName()));
        if (justBounds) {
            // An origin of (10, 20) with getTag 30 and getKind 40 gives a 30 by 40 rectangle at
            // that origin.
            state.applyBounds(new Rect2(dp.getSecond(), new SizeF(dp.getTag(), dp.getKind())));
            return;
        }
        state.getController().drawTexture(null, new FloatPoint(dp.getSecond().getCoordX(), dp.getSecond().getCoordY()), new FloatSize(dp.getTag(), dp.getKind()), dp.getSize());
    }
}
