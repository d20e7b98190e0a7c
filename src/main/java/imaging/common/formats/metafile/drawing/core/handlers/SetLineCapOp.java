package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Bitfield;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;

/**
 * Sets the smoothing mode from the record's shifted bits, with a fallback to 4 (anti-alias).
 */
public class SetLineCapOp implements TagVisitor {

    @Override
    public void visit(Descriptor record, LayerManager layerManager, Metafile metafile)
        throws ImagingException {
        Bitfield bitfield = (Bitfield) record;
        // a set flag or the value 5 both fall back to 4
        if (bitfield.isSet()) {
            layerManager.getTarget().setSmoothingMode(4);
        } else if (bitfield.getShiftedBits() == 5) {
            layerManager.getTarget().setSmoothingMode(4);
        } else {
            layerManager.getTarget().setSmoothingMode(
                bitfield.getShiftedBits());
        }
    }
}
