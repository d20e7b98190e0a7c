/*
 * Casts the record to FlagsAnnotation and hands its flags value to the target. The Metafile
 * argument is not used.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.FlagsAnnotation;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Sets the target's text contrast from the record's value.
 */
public class LookupHandler implements TagVisitor {

    @Override
    public void visit(Descriptor holder, LayerManager target, Metafile ignored) throws ImagingException {
        FlagsAnnotation rec = (FlagsAnnotation) holder;
        // The flags value is passed as is, with no masking or range check here, so any limits are
        // left to setTextContrast.
        target.getTarget().setTextContrast(rec.getFlags());
    }
}
