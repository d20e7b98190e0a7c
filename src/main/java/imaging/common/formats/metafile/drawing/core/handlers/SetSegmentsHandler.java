package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.vector.format.records.PdfObject;
import app.forms.graphics.metafile.emfplus.PaintBridge.BrushConverter;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.LinkAttribute;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.TransformablePaint;

/**
 * Fills each rectangle in the record with one brush, either a solid colour or a brush object.
 */
public class SetSegmentsHandler implements TagVisitor {


    @Override
    public void visit(Descriptor rec, LayerManager context, Metafile resources) throws ImagingException {
        LinkAttribute hdr = (LinkAttribute) rec;
        TransformablePaint brush;

        // When flag B is set, the index holds a packed colour. Otherwise it is the object id of a
        // PdfObject.
        if (hdr.isFlagB()) {
            int colorValue = hdr.getIndex();
            brush = new ArithmeticDecoder(Color2.fromPacked(colorValue));
        } else {
            // A slot that is not a PdfObject makes the cast throw. A null slot is passed on to
            // the converter.
            PdfObject brushObject = (PdfObject)
                    context.getNode(hdr.getIndex());
            brush = BrushConverter.convertBrush(brushObject);
        }

        FloatRectangle[] rects = SeriesConverter.fromData
                (hdr.getLink());

        RenderContext target = context.getTarget();
        // All rectangles are drawn in a single call through drawPoints.
        target.fillRectangles(brush, rects);
    }
}
