/*
 * Maps a source rectangle into destination space and resamples its pixels to the mapped width and
 * height using the resampler of type 0. It passes the result to the delegate renderer in a single
 * call. Nothing is rendered when the mapped rectangle has zero or negative width or height.
 */
package app.forms.graphics.internal.imaging.resize;

import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import imaging.sdk.core.framework.internal.shared.processing.ResamplerFactory;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

/**
 * 不重新采样方法
 */
public class CopyTileFilter extends BaseResampler {
    public CopyTileFilter(int srcWidth, int srcHeight,
                          int targetWidth, int targetHeight,
                          GlyphRenderer renderer, MemoryScope memoryScope) {
        super(srcWidth, srcHeight, targetWidth, targetHeight, renderer, memoryScope);
    }

    @Override
    public void renderGlyphs(Rect2 rect2, int[] pixels, Point2 point2, Point2 point2a) {
        Rect2 rect = mapRect(rect2);
        int srcWidth1 = rect2.getWidth();
        int dstWidth = rect.getWidth();
        int dstHeight = rect.getHeight();

        // An empty mapped area renders nothing and also skips the cache memory check.
        if (dstWidth > 0 && dstHeight > 0) {
            GlyphRenderer glyphRenderer = getDelegate();
            // The source row width comes from the incoming rectangle, so pixels must be laid out
            // in rows of exactly that width.
            int[] samples = new ResamplerFactory().createResampler(0)
                    .transform(pixels, srcWidth1, dstWidth, dstHeight);
            glyphRenderer.renderGlyphs(rect,
                    samples,
                    rect.getLocation(),
                    new Point2(rect.getRight(), rect.getBottom()));
            getCache().gcIfLowMemory();
        }
    }
}
