/*
 * Applies a list of raster effects to one region of an image. visit picks a pixel-source renderer
 * from a mode read off the image, then hands a RenderTask carrying the image, effects and renderer
 * to DictInitializer.apply with the bounds. The task's renderGlyphs loads the given pixel array
 * into a bitmap the size of the area and draws each effect through a render context with that
 * effect's settings, clip and transform. It then passes the area, bitmap and array to the
 * renderer's decode. The bitmap, context, matrices and clip regions are disposed in finally
 * blocks.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GraphicsState;
import app.forms.engine.graphics.base.convert.BoundsConverter;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.core.lib.imaging.internal.impl.renderer.RenderDataParser;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.IndexedList;
import pdf.chart.PdfSignatureUtils;

import java.util.Iterator;

public class EffectPainter implements Visitor {
    private final RasterImage image;
    private final IndexedList<RasterTarget> effects;
    
    /**
     * Both arguments are required; a null for either throws ArgumentNullException before any field
     * is set.
     */
    public EffectPainter(RasterImage image, IndexedList<RasterTarget> effects) {
        if (image ==null)
            throw new ArgumentNullException("image");
        if (effects == null)
            throw new ArgumentNullException("effects");
        
        this.image = image;
        this.effects = effects;
    }
    
    @Override
    public void visit(final Rect2 bounds)  {
        int mode = RenderDataParser.extractInt(image);
        AbstractPixelSource renderer;
        // && binds tighter than ||, so PathRenderer is chosen when mode is 1, or when mode is 0
        // and the default provider is not LicenseMode.Licensed; any other mode, such as 2, gets
        // RawImageWriter.
        if (mode == 0 && ScalerFactory.defaultProvider() != LicenseMode.Licensed || mode == 1) {
            renderer = new PathRenderer(image);
        } else {
            renderer = new RawImageWriter(image);
        }
        
        RenderTask task = new RenderTask(image, effects, renderer);
        DictInitializer.apply(image, bounds, task);
    }
    
    /**
     * The fields are not null-checked here; the task relies on the checks in the EffectPainter
     * constructor.
     */
    static final class RenderTask implements GlyphRenderer {
        private final RasterImage image;
        private final IndexedList<RasterTarget> effects;
        private final AbstractPixelSource renderer;
        
        RenderTask(RasterImage image, IndexedList<RasterTarget> effects,
                   AbstractPixelSource renderer) {
            this.image = image;
            this.effects = effects;
            this.renderer = renderer;
        }
        
        /**
         * The area's width and height size both the scratch bitmap and the expected layout of
         * data.
         */
        @Override public final void renderGlyphs(Rect2 area, int[] data, Point2 xDiff, Point2 yDiff) {
            int width = area.getWidth();
            int height = area.getHeight();
            
            BufferedBitmap bitmap;
            try {
                bitmap = new BufferedBitmap(width, height);
            } catch (ArgumentException ex) {
                // A bitmap constructor argument failure is reported as OutOfMemoryError.
                throw new OutOfMemoryError();
            }
            
            try {
                bitmap.setResolution(96F, 96F);
                // Rows are read with a scan width equal to the area width from offset 0, so data
                // must hold at least width times height packed RGB ints.
                bitmap.getBufferedImage().setRGB(0, 0, width, height, data, 0, width);
                RenderContext context = RenderContext.fromEncoder(bitmap);
                try {
                    // shifts drawing so the area's origin lands at the bitmap's origin
                    AffineMatrix baseMatrix = new AffineMatrix();
                    // For an area at x 10, top 20, image point (10, 20) is drawn to bitmap pixel
                    // (0, 0).
                    baseMatrix.translate(-area.getX(), -area.getTop(), 0);
                    
                    Iterator iterator = effects.iterator();
                    while (iterator.hasNext()) {
                        RasterTarget effect = (RasterTarget) iterator.next();
                        // Each effect's settings are applied over a saved state, so one effect's
                        // quality, clip and transform do not carry into the next.
                        GraphicsState gstate = context.save();
                        
                        context.setCompositingQuality(effect.getOriginX());
                        context.setInterpolationMode(effect.getOriginY());
                        context.setSmoothingMode(effect.getDepth());
                        context.setTextRenderingHint(effect.getChannels());
                        
                        Annotation2 clipRgn = null;
                        // A clip is set only when the effect supplies path data; otherwise the
                        // saved state's clip stays in force.
                        if (effect.getPixelType() != null) {
                            clipRgn = PdfSignatureUtils.parsePathOperations(effect.getPixelType());
                            context.setClipRegion(clipRgn);
                        }
                        
                        AffineMatrix m2 = null;
                        if (null == effect.getLayout()) {                            
                            context.setTransform(baseMatrix);
                        } else {
                            m2 = BoundsConverter.convert(effect.getLayout());
                            m2.translate(-area.getX(), -area.getTop(), 1);
                            context.setTransform(m2);
                        }
                        
                        try {
                            effect.process(image, bitmap, context);
                        } catch (ArithmeticException ex) {
                            // An ArithmeticException thrown by an effect is reported as
                            // OutOfMemoryError.
                            throw new OutOfMemoryError();
                        } finally {
                            // The per-effect matrix and clip region are disposed whether or not
                            // process throws.
                            if (m2 != null) {
                                m2.dispose();
                            }
                            if (clipRgn != null) {
                                clipRgn.dispose();
                            }
                        }
                        
                        // The restore runs only after a normal return from process; on an
                        // exception the outer finally still disposes the context.
                        context.restore(gstate);
                    }
                    
                    baseMatrix.dispose();
                } finally {
                    context.dispose();
                }
                
                // decode runs only after every effect has drawn and the context is disposed,
                // receiving the same array that filled the bitmap.
                renderer.decode(area, bitmap, data);
            } finally {
                bitmap.dispose();
            }
        }
    }
}
