/*
 * Handles PlayerState records. A bounds pass reports a rectangle at the record's target point,
 * sized by its mana and health values. A drawing pass wraps the inventory's pixel data in a new
 * Texture and draws it there, passing the score value last. Other record types raise an
 * ArgumentException.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.PlayerState;
import app.forms.core.records.Texture;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.imaging.core.engine.convert.SizeConverter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Draws a META_STRETCHBLT bitmap, or only reports its target rectangle during a bounds pass.
 */
public class TextRecordRenderer extends RenderOp {

    @Override
    public void apply(final BaseRecord record, final boolean boundsOnly,
            final TileWorker worker) {
        final PlayerState pst = Conversions
                .<PlayerState>castNullable(record, PlayerState.class);
        if (pst == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    ReferenceUtil.classOf(this).getName(), " don't render object ",
                    ReferenceUtil.classOf(record).getName()));
        }
        if (boundsOnly) {
            worker.applyBounds(new Rect2(pst.getTarget(), new SizeF(
                    pst.getMana(), pst.getHealth())));
            return;
        }
        // A new Texture is built on each call, and only its pixels are set, taken from the
        // inventory's data.
        final Texture txt = new Texture();
        txt.setPixels(pst.getInventory().getData());
        // Position and size come from the same target, mana and health values the bounds pass
        // uses, converted by VertexConverter and SizeConverter into the types drawTexture takes.
        worker.getController().drawTexture(txt,
                VertexConverter.convertVertex((Point2.toPlain(pst.getTarget()))),
                SizeConverter.toSize(new SizeF(pst.getMana(), pst.getHealth())),
                pst.getScore());
    }
}
