/*
 * Casts the record to OffsetAnnotation and turns its two offsets into a scale on the target's
 * transform. The Metafile argument is not used.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.OffsetAnnotation;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Scales the world transform, with the record's enabled state choosing order 1 (append) or 0.
 */
public class ModeHandler implements TagVisitor {

    @Override
    public void visit(Descriptor holder, LayerManager target, Metafile ignored) throws ImagingException {
        OffsetAnnotation rec = (OffsetAnnotation) holder;
        int origin = rec.isEnabled() ? 1 : 0;
        // getOffsetY goes in the first scale argument and getOffsetX in the second; keep this
        // order when changing either the record or the call.
        target.getTarget().scaleTransform(rec.getOffsetY(), rec.getOffsetX(), origin);
    }
}
