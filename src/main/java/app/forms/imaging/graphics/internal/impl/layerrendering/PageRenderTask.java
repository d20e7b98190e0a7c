/*
 * Draws one layer group of the PSD image into a requested rectangle of a destination raster.
 * drawPage clips the group's box to the canvas and then to the rectangle. It then builds an effect
 * renderer over a scratch buffer sized to the rectangle. With no clip converter, that renderer is
 * blended at the group's effective opacity and written into the destination tile by tile. With a
 * converter, the group renders itself instead.
 */
package app.forms.imaging.graphics.internal.impl.layerrendering;

import app.imaging.engine.image.raster.base.pixels.PixelImage;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.RasterStepRunner;
import imaging.sdk.core.framework.internal.shared.processing.SubImageIntProcessor;
import app.forms.imaging.internal.core.export.LayerBlender;
import lib.internal.imaging.core.fileformats.psd.layers.BlendRenderer;
import lib.internal.imaging.core.fileformats.psd.layers.CompositeRenderer;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.psd.Visitable.PsdImage;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

public class PageRenderTask extends AbstractRenderer {
    private final LayerGroup page;
    private final PixelConverter clipRegion;
    private final RenderSettings pageSource;

    public PageRenderTask(PsdImage psdImage, RenderSettings pageSource, PixelConverter clipPath, GlyphRenderer drawLogger, LayerGroup layerGroup) {
        super(psdImage);
        this.pageSource = pageSource;
        this.clipRegion = clipPath;
        this.page = layerGroup;
    }

    public final LayerGroup getPage() {
        return this.page;
    }

    /**
     * Forwards unchanged to drawPage.
     */
    public void draw(int i, Rect2 rect2, PixelImage pixelImage, Point2 point22, Point2 point23) {
        drawPage(i, rect2, pixelImage, point22, point23);
    }

    public final PixelConverter getClipRegion() {
        return this.clipRegion;
    }

    public final void drawPage(int i, Rect2 rect2, PixelImage pixelImage, Point2 point22, Point2 point23) {
        LayerGroup layerGroup = getContext().getLayers()[i];
        // rect22 is the group box limited to the canvas; overlap further limits it to rect2 and
        // decides below whether any pixels are drawn.
        Rect2 rect22 = Rect2.intersection(new Rect2(layerGroup.getLeft(), layerGroup.getTop(), layerGroup.getWidth(), layerGroup.getHeight()),
                new Rect2(0, 0, getContext().getHeader().getWidth(), getContext().getHeader().getHeight()));
        Rect2 overlap = Rect2.intersection(rect22, rect2);
        // The scratch buffer holds one int per pixel of rect2, for example 100×50 gives 5000. The
        // renderer is built before the branch, whichever path follows.
        LayerBlender.EffectLayerRenderer effectLayerRenderer = new LayerBlender.EffectLayerRenderer(
                layerGroup, overlap, point22, rect2, new int[rect2.getWidth() * rect2.getHeight()]);
        if (this.clipRegion == null) {
            if (overlap.hasPositiveArea()) {
                GlyphRenderer[] glyphRenderers = new GlyphRenderer[2];
                glyphRenderers[0] = new BlendRenderer(effectLayerRenderer, rect2,
                        layerGroup.getTimestamp(), layerGroup.getEffectiveOpacity(),
                        new Point2(-MathUtils.maxInt(0, rect2.getX()), -MathUtils.maxInt(0, rect2.getTop())));
                glyphRenderers[1] = new SubImageIntProcessor(pixelImage);
                InterlacedTiler.process(rect2, new RasterStepRunner(pixelImage, new CompositeRenderer(glyphRenderers)));
                return;
            }
            return;
        }
        // This path renders over rect22, which is clipped to the canvas but not to rect2.
        layerGroup.render(rect22, this.pageSource, this.clipRegion);
    }
}
