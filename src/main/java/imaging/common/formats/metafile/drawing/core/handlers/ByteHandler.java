/*
 * Plays one clip record. The record's low byte selects a stored object, which is cast to
 * GroupRecord and turned into a region tree by PenTreeBuilder. A byte read from the record gives
 * the mode that setClipRegionMode uses. The Metafile argument is not used.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.metafile.emfplus.PaintBridge.PenTreeBuilder;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.graphics.vector.format.records.GroupRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Looks up a stored region, builds its tree and combines it with the clip in the record's combine mode.
 */
public class ByteHandler implements TagVisitor {

    @Override
    public void visit(Descriptor holder, LayerManager target, Metafile ignored) throws ImagingException {
        ByteReader rec = (ByteReader) holder;
        // The low byte is masked to 0–255 before the lookup; a stored object that is not a
        // GroupRecord makes the cast throw.
        Annotation2 node = PenTreeBuilder.buildTree((GroupRecord) target.getNode(rec.getLowByte() & 0xFF));
        // Masking turns the signed byte into 0–255, so a stored byte of 0xFE gives mode 254, not
        // -2.
        int index = rec.readByte() & 0xFF;
        target.getTarget().setClipRegionMode(node, index);
    }
}
