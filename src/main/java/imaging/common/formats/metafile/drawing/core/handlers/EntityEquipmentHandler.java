/*
 * Strokes a stored path with a stored pen. Both objects are looked up in the layer manager's
 * slots, converted into a dashed stroke and a glyph path, and drawn on the target in one call.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.graphics.metafile.emfplus.PaintBridge.PathConverter;
import app.forms.graphics.metafile.emfplus.PaintBridge.PenConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.graphics.vector.format.records.EntryRecord;
import app.forms.graphics.vector.format.records.ItemType;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.BoundedAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

public class EntityEquipmentHandler
implements TagVisitor {
    @Override
    public void visit(Descriptor desc, LayerManager mgr, Metafile ctx) throws ImagingException {
        BoundedAttribute ba = (BoundedAttribute)desc;
        // The pen slot is the record's full value, while the path slot on the next line is only
        // its low byte, 0 to 255.
        ItemType pen = (ItemType)mgr.getNode(ba.getValue());
        EntryRecord pathRef = (EntryRecord)mgr.getNode(ba.getLowByte() & 0xFF);
        DashedStroke stroke = PenConverter.convertPen(pen);
        GlyphPath path = PathConverter.convertPathData(pathRef);
        mgr.getTarget().drawPath(stroke, path);
    }
}
