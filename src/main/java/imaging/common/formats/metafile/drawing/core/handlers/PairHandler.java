package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.core.internal.port.system.geometry.Annotation2;
import java.awt.geom.AffineTransform;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.PointAttribute;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

/**
 * Moves the clip region by the offsets of a point record.
 */
public class PairHandler implements TagVisitor {

    @Override
    public void visit(Descriptor holder, LayerManager target, Metafile ignored) throws ImagingException {
        PointAttribute rec = (PointAttribute) holder;
        // The record's Y holds the first value read, the horizontal offset, and X the vertical one.
        Annotation2 clip = target.getTarget().getClip();
        clip.transform(AffineTransform.getTranslateInstance(rec.getY(), rec.getX()));
        target.getTarget().setClipRegion(clip);
    }
}
