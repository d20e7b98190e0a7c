package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.Stub;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Moves the clip by the record's point (META_OFFSETCLIPRGN), and does the same during a bounds pass.
 */
public class PixelRecordRenderer extends RenderOp {

    @Override
    public void apply(final BaseRecord record, final boolean boundsOnly,
            final TileWorker worker) {
        final Stub pix = Conversions.<Stub>castNullable(record, Stub.class);
        // A record that is not a Stub is rejected with an ArgumentException naming both classes.
        if (pix == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    ReferenceUtil.classOf(this).getName(), " don't render object ",
                    ReferenceUtil.classOf(record).getName()));
        }
        // boundsOnly is not checked, so the clip moves in a bounds pass too and no rectangle is
        // reported.
        worker.getController().offsetClip(pix.getRef().getCoordX(),
                pix.getRef().getCoordY());
    }
}
