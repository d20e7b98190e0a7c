package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.RectAnnotation;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Draws a rectangle annotation, turning the visibility flag into 1 when set and 0 otherwise.
 */
public class BooleanFlagHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        RectAnnotation c = (RectAnnotation)desc;
        // Height comes before width in this call, the reverse of the usual order.
        mgr.getTarget().drawRectAnnotation(c.getHeight(), c.getWidth(), c.isVisible() ? 1 : 0);
    }
}
