/*
 * Draws an image record onto the current drawing target. The image is a ByteSink object chosen by
 * the record's low byte, and an optional AttributesRecord chosen by its index decides the path:
 * when present it becomes a RenderContext and drawPathWithEffect draws to a three-point
 * destination, otherwise drawImageRectF draws into the destination rectangle. Both paths get the
 * same source rectangle and step flags.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.metafile.emfplus.PaintBridge.EmfPlusUtils;
import app.forms.graphics.metafile.emfplus.PaintBridge.ImageConverter;
import app.forms.graphics.vector.format.records.ByteSink;
import app.forms.graphics.vector.format.records.AttributesRecord;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Pair;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.imaging.drawing.core.image.RenderContext;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;

/**
 * 処理: 画像の描画
 */
public class WriteEntryHandler implements TagVisitor {
    @Override
    public void visit(Descriptor descriptor, LayerManager layerManager, Metafile header) throws ImagingException {
        
        Pair record = (Pair) descriptor;
        
        // 1. Resolve Image
        int imageIdx = record.getLowByte() & 0xFF;
        // The low byte is masked to 0-255 before lookup, while the context index below is used as
        // is.
        ByteSink imageRec = (ByteSink) layerManager.getNode(imageIdx);
        AbstractImageEncoder enc = ImageConverter.convertImage(imageRec);
        
        // 2. Resolve Context (Optional)
        AttributesRecord pathRec = (AttributesRecord) layerManager.getNode(record.getIndex());
        RenderContext ctx = null;
        // A null lookup result casts without error and leaves ctx null, which selects the normal
        // branch.
        if (pathRec != null) {
            ctx = EmfPlusUtils.toRenderContext(pathRec);
        }

        // 3. Parameters
        int flags = record.getStep();
        
        // Series -> Rectangle
        FloatRectangle rSrc = SeriesConverter.fromSource(record.getSecond()); 
        FloatRectangle rDest = SeriesConverter.fromSource(record.getFirst());

        // Only three corners are sent: top-left, top-right and bottom-left. The bottom-right
        // corner is not passed.
        if (ctx != null) {
            // Transform Mode
            FloatPoint[] points = new FloatPoint[] {
                new FloatPoint(rDest.getMinX(), rDest.getMinY()),
                new FloatPoint(rDest.getMaxX(), rDest.getMinY()),
                new FloatPoint(rDest.getMinX(), rDest.getMaxY())
            };
            // For a destination from (10,20) to (110,70) the points are (10,20), (110,20) and
            // (10,70).
            layerManager.getTarget().drawPathWithEffect(enc, points, rSrc, flags, ctx);
        } else {
            // Normal Mode
            layerManager.getTarget().drawImageRectF(enc, rDest, rSrc, flags);
        }
    }
}
