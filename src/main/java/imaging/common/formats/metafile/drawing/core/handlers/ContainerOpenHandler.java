/*
 * Fills a stored path with a brush when its record is played, whatever the class name suggests.
 * The brush comes from the record's value, either as an inline packed color or as a brush object
 * looked up in the layer manager's slots. The path comes from the slot named by the record's low
 * byte, which an earlier slot-storing record has to have filled. An empty path slot ends the call
 * without drawing.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.graphics.metafile.emfplus.PaintBridge.BrushConverter;
import app.forms.graphics.metafile.emfplus.PaintBridge.PathConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.graphics.vector.format.records.PdfObject;
import app.forms.graphics.vector.format.records.EntryRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntAttribute;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

public class ContainerOpenHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        IntAttribute md2 = (IntAttribute)desc;
        // flag set: the value is a color, otherwise an object index
        TransformablePaint brush = md2.isFlagF() ? new ArithmeticDecoder(Color2.fromPacked(md2.getValue())) : BrushConverter.convertBrush((PdfObject)mgr.getNode(md2.getValue()));
        // Only the low byte picks the path slot, so path slots run 0 to 255, while the brush
        // lookup above uses the full value.
        EntryRecord container = (EntryRecord)mgr.getNode(md2.getLowByte() & 0xFF);
        // A missing path returns quietly, but the brush on the line before has already been
        // resolved by then.
        if (container == null) {
            return;
        }
        GlyphPath path = PathConverter.convertPathData(container);
        // The winding rule is set here on the converted path rather than read from the record, so
        // every path filled by this handler uses rule 1.
        path.setWindingRule(1);
        mgr.getTarget().fillPath(brush, path);
    }
}
