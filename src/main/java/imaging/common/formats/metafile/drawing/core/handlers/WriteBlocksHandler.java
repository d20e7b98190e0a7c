/*
 * Calls drawImageAt on the current drawing target with a pen and a rectangle from a
 * ScaledAttribute record. The record's low byte selects a pen object in the layer manager,
 * PenConverter makes it a stroke, the rectangle comes from the holder data, and the offset value
 * and scale pass through unchanged.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.vector.format.records.ItemType;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.metafile.emfplus.PaintBridge.PenConverter;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ScaledAttribute;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatRectangle;

public class WriteBlocksHandler implements TagVisitor {
    @Override
    public void visit(Descriptor descriptor, LayerManager layerManager, Metafile header) throws ImagingException {
        ScaledAttribute attr = (ScaledAttribute) descriptor;
        // Masking limits the pen index to 0-255; the object stored there must be an ItemType or
        // the cast fails.
        int penIdx = attr.getLowByte() & 0xFF;
        ItemType pen = (ItemType) layerManager.getNode(penIdx);
        DashedStroke stroke = PenConverter.convertPen(pen);
        FloatRectangle rect = SeriesConverter.fromSource(attr.getHolder());
        
        layerManager.getTarget().drawImageAt(stroke, rect, attr.getOffsetValue(), attr.getScale());
    }
}
