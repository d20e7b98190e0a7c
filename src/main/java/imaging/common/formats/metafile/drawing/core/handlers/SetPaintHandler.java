/*
 * Draws a curve segment through points stored in the record, using a pen looked up in the layer
 * manager's object table.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.vector.format.records.ItemType;
import app.forms.graphics.metafile.emfplus.PaintBridge.PenConverter;
import app.shared.lib.graphics.internal.core.series.SeriesPoints;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Probe;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatPoint;

public class SetPaintHandler implements TagVisitor {


    @Override
    public void visit(Descriptor header, LayerManager context, Metafile resources) throws ImagingException {
        Probe rec = (Probe) header;

        // The pen id is the record's low byte masked to 0..255. A slot that is not an ItemType
        // makes the cast throw.
        DashedStroke pen = PenConverter.convertPen((ItemType)
                context.getNode(rec.getLowByte() & 0xFF));


        // Points are decoded as 16-bit pairs when the record's compressed flag is set, as read.
        FloatPoint[] points = SeriesPoints.toPointsFromData(rec.getMotor(), rec.isEnabled(), false);

        // Level, count and ratio come straight from the record and are passed to drawCurveSegment
        // without checks.
        context.getTarget().drawCurveSegment(pen, points, rec.getLevel(),
                rec.getCount(), rec.getRatio());
    }
}
