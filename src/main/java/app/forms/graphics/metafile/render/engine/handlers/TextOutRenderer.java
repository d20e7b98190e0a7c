package app.forms.graphics.metafile.render.engine.handlers;

import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.forms.imaging.drawing.SizeF;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.Leaf;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Renders a Leaf record (META_SETWINDOWEXT) by setting the state's window extent from its
 * reference.
 */
public class TextOutRenderer extends RenderOp {

    @Override
    public void apply(BaseRecord rawRecord,
                      boolean replay,
                      TileWorker worker) {
        // Any record that is not a Leaf ends in an ArgumentException naming this
        // renderer and the record's class.
        Leaf record = castNullable(rawRecord,
                Leaf.class);
        if (record == null) {
            throw new ArgumentException(
                    concatAll(classOf(this).getName(), " don't render object ",
                            classOf(rawRecord).getName()));
        }
        // Width and height are first wrapped in a SizeF and then converted by Converters.toSize
        // before they reach the graphics object.
        worker.getController().getState().copyMinSizeTo(
                Converters.toSize(new SizeF(record.getRef().getCoordX(),
                        record.getRef().getCoordY())));
    }
}
