/*
 * Sets the current drawing target's interpolation mode from a TextAnnotation record, using its
 * border style as an unsigned byte.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.TextAnnotation;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public class ReadByteHandler implements TagVisitor {
    @Override
    public void visit(Descriptor descriptor, LayerManager layerManager, Metafile header) throws ImagingException {
        TextAnnotation mode = (TextAnnotation) descriptor;
        int u = mode.getBorderStyle();
        // The mask keeps only the low 8 bits, so for example 0x1FF becomes 0xFF (255) and values
        // stay in 0-255.
        int val = u & 0xFF;
        layerManager.getTarget().setInterpolationMode(val);
    }
}
