package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.engine.graphics.base.convert.BoundsConverter;
import app.forms.graphics.metafile.emfplus.PaintBridge.PenConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import imaging.common.formats.metafile.drawing.core.graphics.Bounds;
import imaging.common.formats.metafile.drawing.core.graphics.Pen;
import imaging.common.formats.metafile.drawing.core.objects.PenRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Angle;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Strokes an arc with a stored pen, inside bounds taken from the record's accumulated rectangle.
 */
public class WindowPropertyHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        Angle a = (Angle)desc;
        // The pen index is the low byte masked to 0..255 so that it is never negative.
        Pen rotationPen = PenConverter.convert((PenRecord)mgr.getNode(a.getLowByte() & 0xFF));
        Bounds shape = BoundsConverter.convert(a.getAccumulator());
        // The raw degree value and the converted degree value are both passed on, in that order,
        // as the target's two angle arguments.
        mgr.getTarget().drawStrokedArc(rotationPen, shape, a.getRawDegrees(), a.getDegrees());
    }
}
