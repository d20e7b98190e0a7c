/*
 * Plays a pie-outline record. The pen is the object stored in the slot named by the low byte,
 * converted to a dashed stroke, and the bounds come from the record's accumulator.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.forms.graphics.metafile.emfplus.PaintBridge.PenConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.graphics.vector.format.records.ItemType;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Angle;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Strokes a pie with a stored pen, inside bounds taken from the record's accumulated rectangle.
 */
public class WindowPropertyHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        Angle a = (Angle)desc;
        // Masking the low byte limits the pen lookup to slots 0 to 255.
        DashedStroke rotationPen = PenConverter.convertPen((ItemType)mgr.getNode(a.getLowByte() & 0xFF));
        FloatRectangle shape = SeriesConverter.fromSource(a.getAccumulator());
        // Unlike the pie fill, the rectangle is passed whole to drawPieRect, with getRawDegrees
        // ahead of getDegrees.
        mgr.getTarget().drawPieRect(rotationPen, shape, a.getRawDegrees(), a.getDegrees());
    }
}
