/*
 * Stores an object from the record into one of the layer manager's numbered slots, where the
 * drawing handlers later fetch brushes, pens, paths and regions by index.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

public class PlayerAbilitiesHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        ByteAttribute va = (ByteAttribute)desc;
        // The low byte alone picks the slot, giving 0 to 255; masking a byte read as -3 gives slot
        // 253.
        mgr.putNode(va.getLowByte() & 0xFF, va.getTarget());
    }
}
