/*
 * Draws an image mapped onto a set of destination points, taking the image and an optional
 * attributes object from the object table. When the attributes slot is empty, the plain
 * point-mapped draw is used. Otherwise the attributes become an image render context, which is
 * passed to the effect-drawing call.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.vector.format.records.ByteSink;
import app.forms.graphics.vector.format.records.AttributesRecord;
import app.forms.graphics.metafile.emfplus.PaintBridge.EmfPlusUtils;
import app.forms.graphics.metafile.emfplus.PaintBridge.ImageConverter;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.shared.lib.graphics.internal.core.series.SeriesPoints;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.BitfieldRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.RenderContext;

public class SetLabelHandler implements TagVisitor {


    @Override
    public void visit(Descriptor rec, LayerManager context, Metafile resources) throws ImagingException {
        BitfieldRecord hdr = (BitfieldRecord) rec;

        // The low byte, masked to 0..255, is the object id of the image source.
        AbstractImageEncoder image = ImageConverter.convertImage(
                (ByteSink) context.getNode(hdr.getLowByte() & 0xFF));


        hdr.hasFlag13();

        AttributesRecord tagB = (AttributesRecord) context.getNode(hdr.getTagB());

        // A missing attributes node gives a null context here, and that null is what selects the
        // plain draw below.
        app.forms.imaging.drawing.core.image.RenderContext tb = (tagB != null)
                ? EmfPlusUtils.toRenderContext(tagB) : null;

        // The width field carries the draw flags and is passed unchanged to either draw call.
        int flags = hdr.getWidth();

        FloatRectangle destBounds = SeriesConverter.fromSource(hdr.getRangeStart());
        // Flag 14 is the compressed-points flag: when it is set, the handle data is decoded as
        // 16-bit pairs.
        FloatPoint[] vertices = SeriesPoints.toPointsFromData
                (hdr.getHandle(), hdr.hasFlag14(), false);

        RenderContext target = context.getTarget();

        if (tb == null) {
            target.drawImagePoints(image, vertices, destBounds, flags);
        } else {
            target.drawPathWithEffect(image, vertices, destBounds, flags, tb);
        }
    }
}
