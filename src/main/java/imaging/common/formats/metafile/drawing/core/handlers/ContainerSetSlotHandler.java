/*
 * Plays a region-fill record. The brush is resolved exactly as in the path-fill handler. The
 * region comes from a group record in the slot named by the low byte, is rebuilt into a tree by
 * PenTreeBuilder and is handed to the target's fillRegion together with the brush.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.graphics.metafile.emfplus.PaintBridge.BrushConverter;
import app.forms.graphics.metafile.emfplus.PaintBridge.PenTreeBuilder;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.graphics.vector.format.records.PdfObject;
import app.forms.graphics.vector.format.records.GroupRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntAttribute;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Fills a stored region with a brush that is either an inline color or a stored brush object.
 */
public class ContainerSetSlotHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        IntAttribute attr = (IntAttribute)desc;
        // flag set: the value is a color, otherwise an object index
        TransformablePaint brush = attr.isFlagF() ? new ArithmeticDecoder(Color2.fromPacked(attr.getValue())) : BrushConverter.convertBrush((PdfObject)mgr.getNode(attr.getValue()));
        // Unlike the path fill, no empty-slot check comes first, so whatever getNode returns for
        // slot 0 to 255 is cast and passed straight to buildTree.
        Annotation2 tree = PenTreeBuilder.buildTree((GroupRecord)mgr.getNode(attr.getLowByte() & 0xFF));
        mgr.getTarget().fillRegion(brush, tree);
    }
}
