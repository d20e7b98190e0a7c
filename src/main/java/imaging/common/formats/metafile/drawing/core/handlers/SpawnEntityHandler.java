/*
 * Plays a pie-fill record. The brush comes from the record's level, as an inline packed color when
 * isVisible is set or otherwise as a brush object in the slot the level names. The bounds come
 * from converting the record's accumulator into a float rectangle.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.forms.graphics.metafile.emfplus.PaintBridge.BrushConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.graphics.vector.format.records.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Meter;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Fills a pie with a brush that is either an inline color or a stored brush object, inside
 * converted bounds.
 */
public class SpawnEntityHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        // Here the brush flag is isVisible and the color or slot is getLevel, unmasked, unlike the
        // low-byte slot lookups used for pens and paths.
        Meter m = (Meter)desc;
        // flag set: the value is a color, otherwise an object index
        TransformablePaint brush = m.isVisible() ? new ArithmeticDecoder(Color2.fromPacked(m.getLevel())) : BrushConverter.convertBrush((PdfObject)mgr.getNode(m.getLevel()));
        FloatRectangle shape = SeriesConverter.fromSource(m.getAccumulator());
        // The rectangle is split into x, y, width and height for fillPie, and the record's scale
        // and offset go in as the last two arguments, in that order.
        mgr.getTarget().fillPie(brush, shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight(), m.getScale(), m.getOffset());
    }
}
