/*
 * Sets the current drawing target's text rendering hint from a ByteFlag record, passing its byte
 * value on as an unsigned integer.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteFlag;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public class PushByteHandler implements TagVisitor {
    @Override
    public void visit(Descriptor descriptor, LayerManager layerManager, Metafile header) throws ImagingException {
        ByteFlag mode = (ByteFlag) descriptor;
        
        int u = mode.getByteValue();
        // Masking keeps only the low 8 bits, so a raw value of -1 becomes 255 rather than a
        // negative hint.
        int commandInt = u & 0xFF;
        layerManager.getTarget().setTextRenderingHint(commandInt);
    }
}
