/*
 * The record, cast to HolderAttribute, supplies a matrix that EmfPlusUtils converts before it
 * reaches the target's multiplyTransform. The Metafile argument is not used.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.metafile.emfplus.PaintBridge.EmfPlusUtils;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.HolderAttribute;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Multiplies the world transform by the record's matrix, with the flag choosing order 1 (append) or 0.
 */
public class BooleanHandler implements TagVisitor {

    @Override
    public void visit(Descriptor holder, LayerManager target, Metafile ignored) throws ImagingException {
        // A record of any other type makes this cast throw ClassCastException before the transform
        // is touched.
        HolderAttribute rec = (HolderAttribute) holder;
            int origin = rec.isFlagD() ? 1 : 0;
            // The converted matrix and the 0 or 1 order value are passed straight through; nothing
            // here validates the matrix.
            target.getTarget().multiplyTransform(EmfPlusUtils.toBrushRecord(rec.getHolder()), origin);
    }
}
