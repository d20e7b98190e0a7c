/*
 * Wraps a DerivedRecord's reference in a SizeF, turns it into a size with Converters.toSize, and
 * passes that to the state's copyMaxSizeTo.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.imaging.drawing.SizeF;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.DerivedRecord;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Converts the record's reference (META_SETVIEWPORTEXT) to a size and sets it as the state's
 * viewport extent.
 */
public class SelectRegionRecord extends RenderOp {

    /**
     * There is no early return for the prepare pass, unlike the move and line handlers, so the
     * viewport extent is set in both passes.
     */
    @Override
    public void apply(BaseRecord record, boolean prepare, TileWorker worker) {
        DerivedRecord data = Conversions.castNullable(record, DerivedRecord.class);
        // A record that is not a DerivedRecord is rejected before the state is read or changed.
        if (data == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
        }
        worker.getController().getState().copyMaxSizeTo(Converters.toSize(new SizeF(data.getRef())));
    }
}
