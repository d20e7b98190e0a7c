package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.graphics.metafile.emfplus.PaintBridge.BrushConverter;
import imaging.common.formats.metafile.drawing.core.converters.TreeConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import imaging.common.formats.metafile.drawing.core.graphics.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import imaging.common.formats.metafile.drawing.core.graphics.Tree;
import app.forms.graphics.vector.format.records.PdfObject;
import imaging.common.formats.metafile.drawing.core.objects.TreeRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntAttribute;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Draws a stored tree object with a brush that is either an inline color or a stored brush object.
 */
public class ContainerSetSlotHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        IntAttribute attr = (IntAttribute)desc;
        // flag set: the value is a color, otherwise an object index
        Brush brush = attr.isFlagF() ? new SolidBrush(new Color2(attr.getValue())) : BrushConverter.convert((PdfObject)mgr.getNode(attr.getValue()));
        // The tree slot is the low byte masked to 0..255; this handler has no null check on the
        // fetched record, unlike the path fill handler.
        Tree tree = TreeConverter.convert((TreeRecord)mgr.getNode(attr.getLowByte() & 0xFF));
        mgr.getTarget().drawAnnotation(brush, tree);
    }
}
