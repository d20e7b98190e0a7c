/*
 * Plays one clip record. The record's low byte selects a stored object, which is cast to
 * EntryRecord and converted to a GlyphPath by PathConverter. That path and the record's masked
 * byte bits are handed to setClipPath. The Metafile argument is not used.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.metafile.emfplus.PaintBridge.PathConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.graphics.vector.format.records.EntryRecord;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Sets the clip from a stored path object, combined in the record's combine mode.
 */
public class IndexedHandler implements TagVisitor {

    @Override
    public void visit(Descriptor holder, LayerManager target, Metafile ignored) throws ImagingException {
        ByteRecord rec = (ByteRecord) holder;
        // Masking keeps the index in 0–255, and a stored object that is not an EntryRecord makes
        // the cast throw.
        GlyphPath path = PathConverter.convertPathData((EntryRecord) target.getNode(rec.getLowByte() & 0xFF));
        // Only the low 8 bits of getByteBits are kept, e.g. 0xFF becomes 255 rather than -1.
        int pathType = rec.getByteBits() & 0xFF;
        target.getTarget().setClipPath(path, pathType);
    }
}
