package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.RectAnnotation;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Translates the world transform by the record's two offsets (EMF+ TranslateWorldTransform),
 * turning the order flag into 1 (append) when set and 0 otherwise.
 */
public class BooleanFlagHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        RectAnnotation c = (RectAnnotation)desc;
        // Height comes before width in this call, the reverse of the usual order.
        mgr.getTarget().translateTransform(c.getHeight(), c.getWidth(), c.isVisible() ? 1 : 0);
    }
}
