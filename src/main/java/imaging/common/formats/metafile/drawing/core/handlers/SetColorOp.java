/*
 * Plays a polyline record. The pen is fetched from the layer manager's node table by the record's
 * low byte and converted to a dashed stroke. That stroke draws connected lines through the points
 * decoded from the record's data.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.metafile.emfplus.PaintBridge.PenConverter;
import app.forms.graphics.vector.format.records.ItemType;
import app.shared.lib.graphics.internal.core.series.SeriesPoints;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.FlaggedRecord;

/**
 * Draws the connected lines through the record's points with the pen stored in the layer
 * manager.
 */
public class SetColorOp implements TagVisitor {
    @Override
    public void visit(Descriptor record, LayerManager layerManager, Metafile metafile)
        throws ImagingException {
        FlaggedRecord drawPolygonRecord = (FlaggedRecord) record;
        // Masking with 255 keeps only the low eight bits as an unsigned value, so the node slot is
        // always in 0..255; for example, a low byte of -1 selects slot 255, not -1.
        ItemType pen = (ItemType) layerManager
            .getNode(drawPolygonRecord.getLowByte() & 255);
        DashedStroke dashedStroke = PenConverter.convertPen(pen);
        // Flags 11 and 13 are forwarded with the handle into the point decoder; this handler does
        // not inspect them itself.
        FloatPoint[] floats = SeriesPoints.toPointsFromData(drawPolygonRecord.getHandle(),
            drawPolygonRecord.hasFlag11(), drawPolygonRecord.hasFlag13());
        layerManager.getTarget().drawLines(dashedStroke, floats);
    }
}
