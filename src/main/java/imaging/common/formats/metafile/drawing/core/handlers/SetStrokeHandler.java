/*
 * Reads one record and draws a single ellipse on the layer manager's render target, keeping no
 * state between calls.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.vector.format.records.ItemType;
import app.forms.graphics.metafile.emfplus.PaintBridge.PenConverter;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ListAttribute;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatRectangle;

/**
 * Draws the ellipse in one rectangle, using a pen taken from the object table.
 */
public class SetStrokeHandler implements TagVisitor {


    @Override
    public void visit(Descriptor rec, LayerManager context, Metafile resources) throws ImagingException {
        // The descriptor must be a ListAttribute, or the cast throws ClassCastException.
        ListAttribute hdr = (ListAttribute) rec;

        // The pen's object id is the low byte masked to 0..255, so a value of -1 becomes 255.
        DashedStroke pen = PenConverter.convertPen((ItemType)
                context.getNode(hdr.getLowByte() & 0xFF));

        // The group field is decoded into the one rectangle that bounds the ellipse drawn by
        // drawEllipseRect.
        FloatRectangle rect = SeriesConverter.fromSource(hdr.getGroup());

        context.getTarget().drawEllipseRect(pen, rect);
    }
}
