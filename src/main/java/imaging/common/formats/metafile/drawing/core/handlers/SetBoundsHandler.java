package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntPair;
import app.forms.core.internal.port.system.geometry.Position;

/**
 * Sets the render target's rendering origin to the coordinates carried by an IntPair record.
 */
public class SetBoundsHandler
        implements TagVisitor {


    @Override
    public void visit(Descriptor header, LayerManager context, Metafile resources) throws ImagingException {
        IntPair rec = (IntPair) header;
        // FieldPairRewriter stores the record's x in height and its y in width, so height goes in
        // as the first Position argument and width as the second.
        context.getTarget().setRenderingOrigin(new Position(rec.getHeight(), rec.getWidth()));
    }
}
