package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.DelegatingValue;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders a DelegatingValue record by setting its value as the controller's current brush.
 */
public class FillRectRenderer extends RenderOp {

    @Override
    public void apply(BaseRecord rawRecord,
                      boolean replay,
                      TileWorker worker) {
        DelegatingValue record = castNullable(rawRecord,
                DelegatingValue.class);
        if (record == null) {
            throw new ArgumentException(
                    concatAll(classOf(this).getName(), " don't render object ",
                            classOf(rawRecord).getName()));
        }
        // The brush is set on the controller's brush holder rather than on the graphics object.
        worker.getController().getTextState().deleteObject(record.getValue());
    }
}
