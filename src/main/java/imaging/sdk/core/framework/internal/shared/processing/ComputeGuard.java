package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

/**
 * Loads the pixels of a region of a raster image as 32-bit ARGB values and hands them, block by
 * block, to a renderer.
 */
public final class ComputeGuard {
    private ComputeGuard() {
    }

    /** Pushes the ARGB pixels of region of image into renderer; the renderer is filled on return. */
    public static void apply(RasterImage image, Rect2 region, GlyphRenderer renderer) {
        image.readRegionInts(region, renderer);
    }
}
