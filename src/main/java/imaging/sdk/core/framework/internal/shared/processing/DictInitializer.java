/*
 * Draws a region of a RasterImage through a GlyphRenderer, first wrapping the renderer in one of
 * two decorators chosen from an int read from the image and the default LicenseMode. A static list
 * guarded by lock records images being drawn. A call with a listener not flagged by
 * CallerGuard.isForeignType returns without drawing when its image is already listed. The image is
 * removed in finally, so the entry is cleared even when drawing throws.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.ResizableList;
import app.core.lib.imaging.internal.impl.renderer.RenderDataParser;
import imaging.sdk.core.framework.internal.shared.processing.CallerGuard;
import imaging.sdk.core.framework.internal.shared.processing.LicenseMode;
import imaging.sdk.core.framework.internal.shared.processing.ProcessorDelegate;
import imaging.sdk.core.framework.internal.shared.processing.ScalerFactory;
import imaging.sdk.core.framework.internal.shared.processing.SharedCache;

public final class DictInitializer {
    // images that are currently being drawn
    private static final ResizableList<RasterImage> activeSet = new ResizableList<>();
    private static final Object lock = new Object();

    /**
     * Unless the wrapped listener is flagged by isForeignType, each renderGlyphs call first passes
     * the bounds and glyph indices to the image's SharedCache entry. The call is then always
     * forwarded with all four arguments.
     */
    static final class GuardedListener implements GlyphRenderer {
        private final GlyphRenderer listener;
        private final RasterImage source;

        public GuardedListener(RasterImage image, GlyphRenderer listener) {
            this.listener = listener;
            this.source = image;
        }

        @Override
        public final void renderGlyphs(Rect2 bounds, int[] glyphIndices, Point2 dc, Point2 offset) {
            if (!CallerGuard.isForeignType(this.listener)) {
                SharedCache.acquireEntry(this.source).process(bounds, glyphIndices);
            }
            this.listener.renderGlyphs(bounds, glyphIndices, dc, offset);
        }
    }

    public static void apply(RasterImage image, Rect2 bounds, GlyphRenderer listener) {
        boolean isActing = false;
        // Flagged listeners skip registration entirely, so they always draw, even for an image
        // already being drawn.
        if (!CallerGuard.isForeignType(listener)) {
            synchronized (lock) {
                if (!activeSet.containsValue(image)) {
                    activeSet.addItem(image);
                } else {
                    isActing = true;
                }
            }
        }
        if (!isActing) {
            try {
                int version = RenderDataParser.extractInt(image);
                LicenseMode provider = ScalerFactory.defaultProvider();
                // GuardedListener is used when the value is 1, or when it is 0 and the provider is
                // Evaluation. For example, 0 with any other provider, or 2 with Evaluation, gets
                // ProcessorDelegate.
                if ((version == 0 && provider == LicenseMode.Evaluation) || version == 1) {
                    listener = new GuardedListener(image, listener);
                } else {
                    listener = new ProcessorDelegate(listener);
                }
                image.drawRegion(bounds, listener);
            } finally {
                // Runs under the same lock as the check-and-add, so no other thread sees the list
                // halfway through a change.
                synchronized (lock) {
                    if (activeSet.containsValue(image)) {
                        activeSet.remove(image);
                    }
                }
            }
        }
    }
}
