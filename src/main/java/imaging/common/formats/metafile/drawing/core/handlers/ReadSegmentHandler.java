/*
 * Draws Bezier curves on the current drawing target from an ActionAnnotation record. The record's
 * low byte picks a pen object in the layer manager, which PenConverter turns into a stroke, and
 * the curve points are decoded from the record's action data together with its hidden flag.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.vector.format.records.ItemType;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.metafile.emfplus.PaintBridge.PenConverter;
import app.shared.lib.graphics.internal.core.series.SeriesPoints;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ActionAnnotation;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatPoint;

public class ReadSegmentHandler implements TagVisitor {
    @Override
    public void visit(Descriptor descriptor, LayerManager layerManager, Metafile header) throws ImagingException {
        ActionAnnotation attr = (ActionAnnotation) descriptor;
        // The pen index is masked to 0-255, so a low byte read as -2 selects object 254.
        int penIdx = attr.getLowByte() & 0xFF;
        ItemType pen = (ItemType) layerManager.getNode(penIdx);
        DashedStroke stroke = PenConverter.convertPen(pen);
        FloatPoint[] points = SeriesPoints.toPointsFromData(attr.getAction(), attr.isHidden(), false);
        layerManager.getTarget().drawBeziers(stroke, points);
    }
}
