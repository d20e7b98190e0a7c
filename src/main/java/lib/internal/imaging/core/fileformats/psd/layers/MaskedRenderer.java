/*
 * Applies a per-pixel alpha mask to a caller's ARGB buffer. The mask comes either from a
 * ShapeAnchor's bytes and bounds, or from the alpha bytes of a FrameSource region rendered into a
 * CidFont. renderGlyphs walks the requested rectangle and takes the mask alpha where the mask
 * covers a pixel and the fill alpha elsewhere. Each pixel is then combined through the
 * AlphaPixelOp chosen at construction. With a null anchor or empty anchor bounds no op is set and
 * rendering does nothing.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.core.NamedOption;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.layers.ShapeAnchor;

public class MaskedRenderer implements GlyphRenderer {
    private Rect2 targetRect = new Rect2();
    private Rect2 maskRect = new Rect2();
    private ShapeAnchor maskSource;
    private byte fillAlpha;
    private AlphaPixelOp pixelOp;
    private byte[] alphas;

    public MaskedRenderer(ShapeAnchor anchor, Rect2 boundsRect) {
        this(anchor, boundsRect, false);
    }

    public MaskedRenderer(ShapeAnchor anchor, Rect2 destRect, boolean useMarginInfo) {
        this.maskSource = anchor;
        destRect.copyTo(targetRect);
        if (anchor != null && !anchor.getBounds().isEmpty()) {
            // The mask is placed relative to the target's origin, e.g. anchor x 30 with target x
            // 10 gives mask x 20.
            this.maskRect = new Rect2(
                    anchor.getBounds().getX() - targetRect.getX(),
                    anchor.getBounds().getTop() - targetRect.getTop(),
                    anchor.getBounds().getWidth(),
                    anchor.getBounds().getHeight());
            if (useMarginInfo) {
                // With margin info the mask origin becomes the target's own origin instead of the
                // relative offset.
                maskRect.setLocation(new Point2(targetRect.getX(), targetRect.getTop()));
            }
            this.fillAlpha = anchor.getFlagB();
            // A flagA of 8 selects AlphaToPixelOp; any other value selects MaskPixelFunction.
            this.pixelOp = anchor.getFlagA() == 8 ? new AlphaToPixelOp() : new MaskPixelFunction();
            this.alphas = anchor.getData();
        }
    }

    public MaskedRenderer(FrameSource prerenderer, Rect2 region) {
        region.copyTo(targetRect);
        CidFont rm = new CidFont();
        targetRect.copyTo(maskRect);
        // The frame source draws into the CidFont, whose pixels' alpha bytes become the mask.
        prerenderer.drawRegion(targetRect.copy(), rm);
        this.pixelOp = new MaskPixelProcessor(this);
        // Pixels outside the mask then get alpha zero.
        this.fillAlpha = 0;
        this.alphas = extractAlpha(rm.getPixels());
    }

    public static int multiplyAlpha(int color, byte opacity) {
        // Scales the alpha by opacity and keeps RGB, e.g. opacity 128 and alpha 255 give
        // 128*255/255 = 128.
        return (color & 0xFF) | ((((byte) ((opacity & 0xFF) * (color >>> 24) / 255)) & 0xFF) << 24
                | ((byte) (color >> 16) & 0xFF) << 16
                | ((byte) (color >> 8) & 0xFF) << 8);
    }

    public static int withAlpha(int color, byte alpha) {
        // Replaces the alpha byte and keeps RGB unchanged.
        return (color & 0xFF) | ((alpha & 0xFF) << 24 | ((byte) (color >> 16) & 0xFF) << 16
                | ((byte) (color >> 8) & 0xFF) << 8);
    }

    private static byte[] extractAlpha(int[] pixels) {
        byte[] array = new byte[pixels.length];
        int i = 0;
        while (i < pixels.length) {
            // The unsigned shift takes the top byte, the pixel's alpha.
            array[i] = (byte) (pixels[i] >>> 24);
            i++;
        }
        return array;
    }

    @Override
    public final void renderGlyphs(Rect2 rect, int[] pixels, Point2 globalOffset, Point2 ppemSize) {
        if (pixelOp != null) {
            Rect2 targetRect = rect.copy();
            byte[] adjustedAlphas = alphas;
            Rect2 smRect = maskRect.copy();
            byte defAlpha = fillAlpha;
            AlphaPixelOp pfmt = pixelOp;
            // An empty mask rectangle leaves every pixel untouched.
            if (!smRect.isEmpty()) {
                Rect2 intersection = Rect2.intersection(smRect, targetRect);
                for (int x = targetRect.getX(); x < targetRect.getRight(); x++) {
                    for (int y = targetRect.getTop(); y < targetRect.getBottom(); y++) {
                        int pixelIdx = (x - targetRect.getX()) + ((y - targetRect.getTop()) * targetRect.getWidth());
                        // Mask bytes are indexed relative to the mask rectangle, e.g. mask x 20,
                        // top 5, width 40 puts point (25,7) at 5 + 2*40 = 85.
                        byte a = ((x < intersection.getX() || x >= intersection.getRight()) || (y < intersection.getTop())
                                || y >= intersection.getBottom()) ? defAlpha
                                : adjustedAlphas[(x - smRect.getX()) + ((y - smRect.getTop()) * smRect.getWidth())];
                        pixels[pixelIdx] = pfmt.blendAlpha(pixels[pixelIdx], a);
                    }
                }
            }
        }
    }

    /**
     * Combines a destination pixel with one mask alpha byte.
     */
    abstract static class AlphaPixelOp extends NamedOption {
        public abstract int blendAlpha(int dst, byte alpha);
    }
}
