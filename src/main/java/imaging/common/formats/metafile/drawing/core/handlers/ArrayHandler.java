/*
 * Plays one metafile record by casting it to Gauge and looking up a stored object by the record's
 * low byte. That object is converted to a stroke through PenConverter, and the record's data is
 * turned into points. The stroke, the points and the record's ratio are passed to fillPolygon on
 * the layer manager's target. The Metafile argument is not used.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.metafile.emfplus.PaintBridge.PenConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.graphics.vector.format.records.ItemType;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Gauge;
import app.shared.lib.graphics.internal.core.series.SeriesPoints;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

public class ArrayHandler implements TagVisitor {

    @Override
    public void visit(Descriptor holder, LayerManager target, Metafile ignored) throws ImagingException {
        // The cast throws ClassCastException if this visitor is handed any other record type.
        Gauge rec = (Gauge) holder;
        // Masking keeps the index in 0–255, so a low byte of -1 looks up object 255 rather than a
        // negative slot.
        DashedStroke pen = PenConverter.convertPen((ItemType) target.getNode(rec.getLowByte() & 0xFF));
        FloatPoint[] pts = SeriesPoints.toPointsFromData(rec.getMotor(), rec.isActive(), true);
        target.getTarget().fillPolygon(pen, pts, rec.getRatio(), 0);
    }
}
