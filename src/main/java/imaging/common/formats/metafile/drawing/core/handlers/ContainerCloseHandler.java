/*
 * Switches the drawing target's compositing mode when a record carrying a one-byte mode value is
 * played, and touches nothing else.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteAttributeAlt;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Sets the target's compositing mode from the value carried in the record.
 */
public class ContainerCloseHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        ByteAttributeAlt vi = (ByteAttributeAlt)desc;
        // The mask keeps only the low eight bits, so the target always gets 0 to 255; a byte read
        // as -1 arrives as 255.
        mgr.getTarget().setCompositingMode(vi.getValue() & 0xFF);
    }
}
