/*
 * Draws one text layer of the PSD image into a requested rectangle of a destination raster. The
 * text is laid out into a bitmap, which is cached on the layer and reused by later calls. The
 * layer box is clipped to the canvas and then to the requested rectangle. With no clip converter,
 * a blending stage and a sub-image writer run together over the rectangle, tile by tile. With a
 * converter, the layer renders itself. On any failure the cached bitmap is detached and disposed
 * before the error propagates.
 */
package app.forms.imaging.graphics.internal.impl.layerrendering;

import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import app.forms.imaging.core.internal.impl.filters.BitmapSurface;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.RasterStepRunner;
import imaging.sdk.core.framework.internal.shared.processing.SubImageIntProcessor;
import app.forms.imaging.internal.core.export.LayerBlender;
import lib.internal.imaging.core.fileformats.psd.layers.BlendRenderer;
import lib.internal.imaging.core.fileformats.psd.layers.CompositeRenderer;
import app.imaging.engine.image.raster.base.pixels.PixelImage;
import app.imaging.psd.internal.engine.core.text.TextLayoutEngine;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.psd.Visitable.PsdImage;
import app.forms.imaging.layers.ShapeElement;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

public class ImageDrawTask extends AbstractRenderer {
    private final RenderSettings pageSource;
    private final PixelConverter clipRegion;

    public ImageDrawTask(PsdImage psdImage, RenderSettings pageSource, PixelConverter clipPath, GlyphRenderer drawLogger) {
        super(psdImage);
        this.pageSource = pageSource;
        this.clipRegion = clipPath;
    }

    /**
     * The two points are accepted but never read here. Index i must address a ShapeElement (a text layer), or the
     * cast throws ClassCastException.
     */
    public final void render(int i, Rect2 rect2, PixelImage pixelImage, Point2 point22, Point2 point23) {
        ShapeElement shapeElement = (ShapeElement) getContext().getLayers()[i];
        String text = shapeElement.getText();
        // Nothing is drawn when the text is null, empty or only whitespace (for example "   "
        // trims to empty), or when splitting it on carriage return and char 3 yields no pieces.
        if (StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(text)) || StringUtils2.splitByChars(text, '\r', (char) 3).length == 0) {
            return;
        }
        BitmapSurface cachedBitmap = shapeElement.getSurface();
        try {
            // Layout runs only when the layer has no bitmap yet, and the result is stored on the
            // layer so later draws skip layout.
            if (cachedBitmap == null) {
                cachedBitmap = new TextLayoutEngine(shapeElement, this.pageSource).performLayout(false);
                shapeElement.setContext(cachedBitmap);
            }
            // The box takes its position from the layer but its size from the laid-out bitmap, so
            // it follows the rendered text rather than the stored layer size.
            Rect2 renderBounds = new Rect2(shapeElement.getLeft(), shapeElement.getTop(), cachedBitmap.getWidth(), cachedBitmap.getHeight());
            // Clipping runs in two steps: layer box ∩ canvas, then ∩ rect2. For example, a 20-wide
            // box at x=90 on a 100-wide canvas is cut to x 90..100 before rect2 is applied.
            Rect2 clipRegion = Rect2.intersection(
                    Rect2.intersection(renderBounds, new Rect2(0, 0, getContext().getHeader().getWidth(), getContext().getHeader().getHeight())),
                    rect2);
            // The local clipRegion shadows the field, so this.clipRegion is the converter passed
            // to the constructor. Without it, pixels are blended only when the clipped area is
            // positive; otherwise nothing is drawn.
            if (this.clipRegion == null) {
                if (clipRegion.hasPositiveArea()) {
                    GlyphRenderer[] glyphRenderers = new GlyphRenderer[2];
                    // The effect renderer gets a fresh int buffer of rect2 width × height (64×32
                    // gives 2048 entries), and the blend stage applies the layer's blend mode.
                    glyphRenderers[0] = new BlendRenderer(
                            new LayerBlender.EffectLayerRenderer(cachedBitmap, shapeElement, TextLayoutEngine.DEFAULT_LEADING,
                                    new int[rect2.getWidth() * rect2.getHeight()], rect2),
                            rect2, shapeElement.getTimestamp(), shapeElement.getBlendMode());
                    glyphRenderers[1] = new SubImageIntProcessor(pixelImage);
                    // The tiler walks rect2 itself, not the clipped region, pushing the combined
                    // blend and write stages into pixelImage.
                    InterlacedTiler.process(rect2, new RasterStepRunner(pixelImage, new CompositeRenderer(glyphRenderers)));
                    return;
                }
                return;
            }
            // In the converter branch the unclipped layer box is used, so neither the canvas nor
            // rect2 limits it here.
            shapeElement.render(renderBounds, this.pageSource, this.clipRegion);
        } catch (Throwable e) {
            // The cached bitmap is dropped only when drawing fails.
            shapeElement.setContext(null);
            if (cachedBitmap != null) {
                // An ObjectDisposedException from dispose is swallowed so the original failure is
                // the one rethrown. A bitmap cached by an earlier call is discarded too.
                try {
                    cachedBitmap.dispose();
                } catch (ObjectDisposedException ignored) {}
            }
            throw e;
        }
    }

    public void draw(int i, Rect2 rect2, PixelImage pixelImage, Point2 point22, Point2 point23) {
        render(i, rect2, pixelImage, point22, point23);
    }
}
