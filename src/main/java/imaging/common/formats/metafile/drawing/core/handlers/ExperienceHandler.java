/*
 * Sets the target's page unit and page scale from one record, unit first.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.FloatScale;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Applies a page transform record to the target: the integer page unit and the float page scale.
 */
public class ExperienceHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        FloatScale fs = (FloatScale)desc;
        // Despite their names, fontSize holds the record's scaled integer and is used only as the
        // page unit, and lineWidth is used only as the page scale.
        int fontSize = fs.getScaledInt();
        float lineWidth = fs.getScale();
        mgr.getTarget().setPageUnit(fontSize);
        mgr.getTarget().setPageScale(lineWidth);
    }
}
