/*
 * Draws the outlines of a list of rectangles, using a pen taken from the layer manager's object
 * table.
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
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Tagged;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatRectangle;

public class RemoveItemsHandler
        implements TagVisitor {


    @Override
    public void visit(Descriptor header, LayerManager context, Metafile resources) throws ImagingException {
        Tagged rec = (Tagged) header;

        // The record's low byte, masked to 0..255, is the object id of the pen. The slot must hold
        // an ItemType, or the cast throws.
        DashedStroke pen = PenConverter.convertPen
                ((ItemType) context.getNode(rec.getLowByte() & 0xFF));

        // The rectangle list comes from the record's tag data and is handed to drawRectangles with
        // the pen in one call.
        FloatRectangle[] rects = SeriesConverter.fromData
                (rec.getTag());

        context.getTarget().drawRectangles(pen, rects);
    }
}
