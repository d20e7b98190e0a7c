package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ConfigHolder;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Stores the region of a ConfigHolder (META_CREATEREGION) in the object table under the record's
 * index, in both passes.
 */
public class DrawPathRecordRenderer extends RenderOp {

    @Override
    public void apply(final BaseRecord record, final boolean boundsOnly,
            final TileWorker worker) {
        final ConfigHolder config = Conversions.<ConfigHolder>castNullable(
                record, ConfigHolder.class);
        // Any record that is not a ConfigHolder is rejected with an ArgumentException naming both
        // classes.
        if (config == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    ReferenceUtil.classOf(this).getName(), " don't render object ",
                    ReferenceUtil.classOf(record).getName()));
        }
        // boundsOnly is not checked, so a bounds pass also stores the region and adds no rectangle.
        worker.getController().getTextState().setRange(config.getValue(),
                config.getConfig());
    }
}
