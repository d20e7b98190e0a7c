/*
 * Fills a polygon on the current drawing target from a RangeAttribute record. The paint is built
 * from the record's code, either as a packed color or as a brush object fetched from the layer
 * manager, and the vertices are decoded from the link data before fillPolygonDefault draws them.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.vector.format.records.PdfObject;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.metafile.emfplus.PaintBridge.BrushConverter;
import app.shared.lib.graphics.internal.core.series.SeriesPoints;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.RangeAttribute;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.TransformablePaint;

public class ReadEntryHandler implements TagVisitor {
    @Override
    public void visit(Descriptor descriptor, LayerManager layerManager, Metafile header) throws ImagingException {
        RangeAttribute data = (RangeAttribute) descriptor;
        
        TransformablePaint paint = null;
        // With flagE set the code is the packed color; otherwise it indexes the layer manager's
        // stored objects, which must hold a PdfObject there.
        if (data.isFlagE()) {
            paint = new ArithmeticDecoder(Color2.fromPacked(data.getCode()));
        } else {
            int ref = data.getCode();
            PdfObject model = (PdfObject) layerManager.getNode(ref);
            paint = BrushConverter.convertBrush(model);
        }

        boolean flag = data.isFlagC();
        // flagC is the second decoding argument and false the third, whereas ReadBlocksHandler
        // passes true.
        FloatPoint[] points = SeriesPoints.toPointsFromData(data.getLink(), flag, false);

        layerManager.getTarget().fillPolygonDefault(paint, points);
    }
}
