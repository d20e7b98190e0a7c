package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.DelegatingValue;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders a DelegatingValue record (META_DELETEOBJECT) by freeing the object index it names.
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
        // The index is freed in the controller's object table; a selected object stays selected.
        worker.getController().getTextState().deleteObject(record.getValue());
    }
}
