package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.FloatScale;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Applies one scale record to the target as both an integer font size and a float line width.
 */
public class ExperienceHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        FloatScale fs = (FloatScale)desc;
        // The integer and float forms come from the same record, so the font size and line width
        // always change together.
        int fontSize = fs.getScaledInt();
        float lineWidth = fs.getScale();
        mgr.getTarget().setFontSize(fontSize);
        mgr.getTarget().setLineWidth(lineWidth);
    }
}
