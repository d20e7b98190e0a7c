package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

/**
 * The name the callers give the first commit's DictInitializer.apply: draws a region of a raster
 * image to a renderer through its evaluation-mode wrapper.
 */
public final class ComputeGuard {
    /**
     * This class holds only a static helper and is never instantiated.
     */
    private ComputeGuard() {
    }

    /** Pushes the ARGB pixels of region of image into renderer; the renderer is filled on return. */
    public static void apply(RasterImage image, Rect2 region, GlyphRenderer renderer) {
        // Nothing is checked here: image, region and renderer pass to DictInitializer unchanged.
        DictInitializer.apply(image, region, renderer);
    }
}
