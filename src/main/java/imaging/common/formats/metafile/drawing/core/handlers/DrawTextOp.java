/*
 * Plays one ellipse-fill record. It casts the generic record to its concrete type and picks a
 * paint. The paint is either built directly from the record's index or looked up as a stored brush
 * node in the layer manager. It then converts the record's bounds and hands the paint and bounds
 * to the layer manager's render target.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.vector.format.records.PdfObject;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.metafile.emfplus.PaintBridge.BrushConverter;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.TileConfig;

/**
 * Fills the ellipse in the record's rectangle with either a solid color or a stored brush.
 */
public class DrawTextOp implements TagVisitor {

    @Override
    public void visit(Descriptor record, LayerManager layerManager, Metafile metafile)
        throws ImagingException {
        // A descriptor of any other type makes this cast throw ClassCastException before anything
        // is drawn.
        TileConfig drawBezierRecord = (TileConfig) record;
        TransformablePaint solidBrush;
        // When the extended flag is set, the index field is read as a packed colour, so no node
        // lookup happens. Otherwise the same field is a node index into the layer manager.
        if (drawBezierRecord.isExtended()) {
            solidBrush = new ArithmeticDecoder(Color2.fromPacked(drawBezierRecord.getIndex()));
        } else {
            PdfObject drawBrush = (PdfObject) layerManager
                .getNode(drawBezierRecord.getIndex());
            solidBrush = BrushConverter.convertBrush(drawBrush);
        }

        FloatRectangle bounds = SeriesConverter.fromSource(drawBezierRecord.getBounds());
        layerManager.getTarget().fillEllipseRect(solidBrush, bounds);
    }
}
