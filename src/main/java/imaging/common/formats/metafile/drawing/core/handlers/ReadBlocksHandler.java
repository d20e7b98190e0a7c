/*
 * Fills a closed curve on the current drawing target from a PdfWriter record. The paint is either
 * a packed color held in the record's index field or a brush object that the layer manager stores
 * under that index. The points are decoded from the record's link data, and flagC, as 1 or 0, is
 * forwarded with the weight.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.vector.format.records.PdfObject;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.metafile.emfplus.PaintBridge.BrushConverter;
import app.shared.lib.graphics.internal.core.series.SeriesPoints;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.PdfWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.TransformablePaint;

public class ReadBlocksHandler implements TagVisitor {
    @Override
    public void visit(Descriptor descriptor, LayerManager layerManager, Metafile header) throws ImagingException {
        // The cast throws ClassCastException if the descriptor is not a PdfWriter, so only
        // that record type may be routed here.
        PdfWriter attr = (PdfWriter) descriptor;

        // Resolve Paint
        TransformablePaint paint;
        // When flagF is set, the index field holds the packed color itself, not a table index.
        if (attr.isFlagF()) {
            paint = new ArithmeticDecoder(Color2.fromPacked(attr.getIndex()));
        } else {
            // Otherwise the index selects a stored object, which must be a PdfObject or the cast
            // throws ClassCastException.
            PdfObject brush = (PdfObject) layerManager.getNode(attr.getIndex());
            paint = BrushConverter.convertBrush(brush);
        }

        boolean winding = attr.isFlagC();
        int flag = winding ? 1 : 0;

        FloatPoint[] points = SeriesPoints.toPointsFromData(attr.getLink(), attr.isFlagB(), true);

        layerManager.getTarget().fillClosedCurve(paint, points, flag, attr.getWeight());
    }
}
