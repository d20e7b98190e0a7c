package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntLeaf;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders an IntLeaf record (META_SETSTRETCHBLTMODE) by storing its value on the state.
 */
public class ImageRenderer extends RenderOp {

    @Override
    public void apply(BaseRecord rawRecord,
                      boolean replay,
                      TileWorker worker) {
        // Any record that is not an IntLeaf raises an ArgumentException instead of changing the
        // stretch mode.
        IntLeaf record = castNullable(rawRecord, IntLeaf.class);
        if (record == null) {
            throw new ArgumentException(
                    concatAll(classOf(this).getName(), " don't render object ",
                            classOf(rawRecord).getName()));
        }

        worker.getController().getState().setOffsetX(record.getValue());
    }
}
