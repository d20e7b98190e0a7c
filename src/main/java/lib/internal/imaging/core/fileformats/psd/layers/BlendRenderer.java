/*
 * Blends pixels from another renderer onto a caller's ARGB buffer using a BlendMode looked up by
 * key. The renderer is built in one of two ways: it wraps a GlyphRenderer that paints into a
 * temporary clip-sized buffer, or it wraps a FrameSource that a RasterStepRunner renders into a
 * CidFont whose pixels are read back. renderGlyphs gets a source buffer and rectangle from one of
 * these paths. It then blends each pixel of that rectangle into the destination through a PixelOp
 * chosen by useCompositing. The static helpers pass a pixel through unchanged when the source is
 * fully transparent, and can keep the destination alpha.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.imaging.engine.image.raster.base.pixels.Pair;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.RasterStepRunner;
import app.forms.imaging.psd.format.engine.blending.BlendMode;
import app.forms.imaging.core.NamedOption;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class BlendRenderer implements GlyphRenderer {
    private Rect2 sourceRect = new Rect2();
    private Point2 offset = new Point2();
    private boolean useCompositing;
    private long lookupKey;
    private byte alpha;
    private GlyphRenderer delegate;
    private boolean prerendered;
    private RasterStepRunner runner;

    public BlendRenderer(GlyphRenderer delegate, Rect2 region, long key, byte alpha) {
        // Defaults to a zero offset and the compositing PixelOp.
        this(delegate, region, key, alpha, new Point2(), true);
    }

    public BlendRenderer(GlyphRenderer delegate, Rect2 region, long key, byte alpha, Point2 offset) {
        this(delegate, region, key, alpha, offset, true);
    }

    public BlendRenderer(GlyphRenderer delegate, Rect2 region, long key, byte alpha, Point2 offset, boolean useCompositing) {
        region.copyTo(sourceRect);
        this.useCompositing = useCompositing;
        this.lookupKey = key;
        this.alpha = alpha;
        offset.copyTo(this.offset);
        this.delegate = delegate;
    }

    public BlendRenderer(FrameSource source, Rect2 region, long key, byte alpha) {
        this(source, region, key, alpha, new Point2(), true);
    }

    public BlendRenderer(FrameSource source, Rect2 region, long key, byte alpha, Point2 offset, boolean useCompositing) {
        region.copyTo(sourceRect);
        offset.copyTo(this.offset);
        this.useCompositing = useCompositing;
        this.lookupKey = key;
        this.alpha = alpha;
        // Marks the FrameSource path, so renderGlyphs uses the runner instead of calling the
        // delegate directly.
        prerendered = true;
        delegate = new CidFont();
        // The runner pairs the frame source with the CidFont delegate, so processing through it
        // leaves its output in that delegate's pixels.
        runner = new RasterStepRunner(source, delegate);
    }

    public static int blendRgb(BlendMode mode, int dst, int src, byte alpha) {
        // Keeps the destination alpha and takes only RGB from the blend, e.g. dst 0x80112233
        // blended to 0xFFAABBCC gives 0x80AABBCC.
        return blendPixel(mode, dst, src, alpha) & 0xFFFFFF | dst & 0xFF000000;
    }

    public static int blendPixel(BlendMode mode, int dst, int src, byte alpha) {
        // A source alpha of zero returns the destination untouched whatever the mode, e.g. src
        // 0x00FFFFFF never changes dst.
        if (src >>> 24 == 0) {
            return dst;
        }
        return mode.blendArgb(dst, src, alpha);
    }

    @Override
    public final void renderGlyphs(Rect2 clip, int[] buffer, Point2 position, Point2 scale) {
        // Both rectangles come from the same Rect2.intersection call on the clip and source rectangle, so
        // they always hold equal values.
        Rect2 intersection = Rect2.intersection(clip, sourceRect);
        Rect2 bounds = Rect2.intersection(clip, sourceRect);
        // Maps the visible bounds into source coordinates plus the offset, e.g. sourceRect x 100,
        // bounds x 120, offset x 5 gives x 25.
        Rect2 transformed = new Rect2(
                bounds.getX() - sourceRect.getX() + offset.getCoordX(),
                bounds.getTop() - sourceRect.getTop() + offset.getCoordY(),
                bounds.getWidth(), bounds.getHeight());
        Rect2 drawRect = new Rect2(bounds.getX(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
        Pair<int[], Rect2> renderResult;
        if (prerendered) {
            // In the prerendered case the runner fills the CidFont delegate, and its pixels
            // are read back right after.
            InterlacedTiler.process(transformed, runner);
            renderResult = new Pair<>(((CidFont) delegate).getPixels(), drawRect);
        } else {
            // The temporary buffer covers the whole clip, and the delegate draws it with both
            // corner points shifted by the offset.
            int[] temp = new int[clip.getWidth() * clip.getHeight()];
            delegate.renderGlyphs(clip, temp,
                    new Point2(clip.getX() + offset.getCoordX(), clip.getTop() + offset.getCoordY()),
                    new Point2(clip.getRight() + offset.getCoordX(), clip.getBottom() + offset.getCoordY()));
            // The source rectangle is the clip itself, so source indexing below uses the clip's
            // width.
            renderResult = new Pair<>(temp, clip);
        }
        PixelOp blendOp = useCompositing ? new NormalBlendOp(this) : new ByteMaskProcessor(this);
        if (intersection.isEmpty()) {
            return;
        }
        int[] srcBuffer = (int[]) renderResult.getFirst();
        Rect2 srcRect = (Rect2) renderResult.getSecond();
        long key = lookupKey;
        byte alphaVal = alpha;
        // The blend mode is resolved from lookupKey on every call, not cached.
        BlendMode mode = PredictorRegistry.getPredictor(key);
        int right = srcRect.getRight();
        int top = srcRect.getTop();
        int bottom = srcRect.getBottom();
        for (int x = srcRect.getX(); x < right; x++) {
            for (int y = top; y < bottom; y++) {
                // Both indices are row-major, each relative to its own rectangle, e.g. clip x 10,
                // top 20, width 50 puts pixel (12,23) at 2 + 3*50 = 152.
                int dstIndex = x - clip.getX() + (y - clip.getTop()) * clip.getWidth();
                int srcIndex = x - srcRect.getX() + (y - top) * srcRect.getWidth();
                buffer[dstIndex] = blendOp.mixPixel(mode, buffer[dstIndex], srcBuffer[srcIndex], alphaVal);
            }
        }
    }

    /**
     * Per-pixel combiner that renderGlyphs calls with the mode, destination, source and alpha.
     */
    abstract static class PixelOp extends NamedOption {
        private PixelOp() {
        }

        PixelOp(byte b) {
            this();
        }

        public abstract int mixPixel(BlendMode mode, int dst, int src, byte alpha);
    }
}
