/*
 * Clears any clip on the drawing target and reads no field of the record.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Resets the target's clip.
 */
public class PingHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        // Neither desc nor ctx is used, so any record routed here has the same effect.
        mgr.getTarget().resetClip();
    }
}
