/*
 * Casts the record to ValueHolder and converts its reading to a matrix through
 * EmfPlusUtils.toBrushRecord. That matrix goes to the layer manager's applyMatrix. The Metafile
 * argument is not used.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.metafile.emfplus.PaintBridge.EmfPlusUtils;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ValueHolder;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Sets the world transform to the record's matrix.
 */
public class StatusHandler implements TagVisitor {

    @Override
    public void visit(Descriptor holder, LayerManager target, Metafile ignored) throws ImagingException {
        // Goes through the LayerManager rather than getTarget(), unlike the handlers here that
        // multiply or scale the transform.
        target.applyMatrix(EmfPlusUtils.toBrushRecord(((ValueHolder) holder).getReading()));
    }
}
