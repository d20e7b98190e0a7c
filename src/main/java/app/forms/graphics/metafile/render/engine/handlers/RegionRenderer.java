/*
 * Stores the integer from an IntCell record on the controller's state through setRotation, on
 * replay and drawing passes alike. Other record types raise an ArgumentException.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.core.records.IntCell;
import app.forms.core.records.BaseRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders an IntCell record (META_SETTEXTALIGN) by storing the text alignment on the state.
 */
public class RegionRenderer extends RenderOp {

    @Override
    public void apply(BaseRecord rawRecord,
                      boolean replay,
                      TileWorker worker) {
        // The cast must succeed before the state is touched, so a wrong record type leaves the
        // state unchanged.
        IntCell record = castNullable(rawRecord,
                IntCell.class);
        if (record == null) {
            throw new ArgumentException(
                    concatAll(classOf(this).getName(), " don't render object ",
                            classOf(rawRecord).getName()));
        }
        // The value is passed as read, with no range check or conversion.
        worker.getController().getState().setRotation(record.getValue());
    }
}
