package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteReaderAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;

/**
 * Sets the target compositing quality from one unsigned byte stored in the record.
 */
public class SetRenderModeOp implements TagVisitor {

    @Override
    public void visit(Descriptor record, LayerManager layerManager, Metafile metafile)
        throws ImagingException {
        ByteReaderAttribute reader = (ByteReaderAttribute) record;
        // the stored byte is one above the value passed on
        int mode = (reader.getValue() & 255) - 1;
        layerManager.getTarget().setCompositingQuality(mode);
    }
}
