/*
 * Wraps the texture of a TexturedIntValue record in a new Frame and hands that Frame to the
 * controller's text state through setRange, keyed by the record's integer value. The prepare flag
 * is not checked, so this happens in both passes.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.TexturedIntValue;
import app.core.assets.format.io.records.frames.Frame;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Stores the pattern brush of a TexturedIntValue (META_DIBCREATEPATTERNBRUSH), its texture in a new
 * Frame, in the object table under the record's index.
 */
public class PatternBrushRecord extends RenderOp {

    @Override
    public void apply(BaseRecord record, boolean prepare, TileWorker worker) {
        TexturedIntValue data = Conversions.castNullable(record, TexturedIntValue.class);
        // A record of any other type fails here, before any Frame is created or the text state is
        // touched.
        if (data == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
        }
        // A fresh Frame is made on each call, so every record passes setRange its own Frame rather
        // than sharing one.
        Frame frame = new Frame();
        frame.setTarget(data.getTexture());
        worker.getController().getTextState().setRange(data.getValue(), frame);
    }
}
