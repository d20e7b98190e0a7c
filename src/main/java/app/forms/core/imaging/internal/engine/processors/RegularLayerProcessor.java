/*
 * Renders one PSD layer onto a target canvas over a given area. When a raw loader and settings are
 * both present, the layer's visible part is first handed to the loader in layer-local coordinates.
 * Then a blend stage, a mask stage and a canvas-write stage are combined into one renderer and run
 * over the area tile by tile. All fields are set once in the constructor; effectChain and page are
 * only stored and returned, and render never reads them.
 */
package app.forms.core.imaging.internal.engine.processors;

import app.forms.core.imaging.internal.engine.pixels.PixelCanvas;
import app.forms.core.imaging.internal.engine.raster.CanvasWriter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.internal.core.export.LayerBlender;
import app.forms.imaging.layers.LayerGroup;
import app.forms.psd.Visitable.PsdImage;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.RasterStepRunner;
import lib.internal.imaging.core.fileformats.psd.layers.BlendRenderer;
import lib.internal.imaging.core.fileformats.psd.layers.CompositeRenderer;
import lib.internal.imaging.core.fileformats.psd.layers.MaskedRenderer;

/**
 * Draws one layer of a PSD image onto the merging canvas: the layer's pixels (with its effects)
 * are blended over the canvas with the layer's blend mode and opacity, cut by its mask, and
 * written back. With a raw loader the layer's raw channel data is also handed to it, for the
 * merged raw output.
 */
public class RegularLayerProcessor {
    private final PsdImage image;
    private final RenderSettings settings;
    private final PixelConverter clipRegion;
    private final GlyphRenderer effectChain;
    private final LayerGroup page;

    public RegularLayerProcessor(PsdImage image, RenderSettings settings, PixelConverter clipRegion,
                                 GlyphRenderer effectChain, LayerGroup page) {
        this.image = image;
        this.settings = settings;
        this.clipRegion = clipRegion;
        this.effectChain = effectChain;
        this.page = page;
    }

    /** The layer this processor was made for; null when it serves any layer. */
    public LayerGroup getPage() {
        return page;
    }

    /** The raw data loader the layers' channel data goes to, or null. */
    public PixelConverter getClipRegion() {
        return clipRegion;
    }

    /** The chain the merged canvas is handed to afterwards, or null. */
    public GlyphRenderer getEffectChain() {
        return effectChain;
    }

    /** Draws the layer at the given index within the area onto the target canvas. */
    public void render(int index, Rect2 area, PixelCanvas target, Point2 start, Point2 end) {
        // index must lie within the image's layer array or this access fails.
        LayerGroup layer = image.getLayers()[index];
        Rect2 bounds = layer.getLayerBounds();
        // Either being null skips only the raw hand-off; the blending below still runs.
        if (clipRegion != null && settings != null) {
            Rect2 visible = Rect2.intersection(area, bounds);
            if (visible.hasPositiveArea()) {
                // Shifts the visible part into layer coordinates: bounds at (100, 50) and visible
                // (120, 60, 30, 20) give local (20, 10, 30, 20).
                Rect2 local = new Rect2(visible.getLeft() - bounds.getLeft(), visible.getTop() - bounds.getTop(),
                        visible.getWidth(), visible.getHeight());
                layer.render(local, settings, clipRegion);
            }
        }
        // Stages are listed blend, mask, write; the blender gets a copy of the bounds with the
        // layer's timestamp and effective opacity, while the mask stage gets bounds itself.
        GlyphRenderer[] chain = {
                new BlendRenderer(new LayerBlender.EffectLayerRenderer(layer), bounds.copy(), layer.getTimestamp(), layer.getEffectiveOpacity()),
                new MaskedRenderer(layer.getBlendInfo(), bounds),
                new CanvasWriter(target)};
        // The full area is tiled, not just the layer's bounds.
        InterlacedTiler.processWithMode(area, new RasterStepRunner(target, new CompositeRenderer(chain)), image);
    }
}
