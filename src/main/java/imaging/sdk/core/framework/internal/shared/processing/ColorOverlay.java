/*
 * Flattens transparency in blocks of ARGB pixels against a fixed background colour, then hands the
 * block to the downstream renderer. The constructor splits the background into red, green and blue
 * and drops its alpha byte. renderGlyphs rewrites the caller's buffer in place before forwarding
 * it, and estimateOverhead reports only what the downstream renderer reports.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.common.limits.AuthParams;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class ColorOverlay implements AuthParams, GlyphRenderer {
    private final int red;
    private final int green;
    private final int blue;
    private final GlyphRenderer next;

    public ColorOverlay(int argb, GlyphRenderer downstream) {
        this.red = (argb >> 16) & 0xFF;
        this.green = (argb >> 8) & 0xFF;
        this.blue = argb & 0xFF;
        this.next = downstream;
    }

    @Override
    public void renderGlyphs(Rect2 rect, int[] buffer, Point2 from, Point2 to) {
        // Blend non-opaque pixels over the background colour and make them opaque
        for (int idx = 0; idx < buffer.length; idx++) {
            int pixel = buffer[idx];
            // The unsigned shift keeps alpha in the range 0 to 255, and fully opaque pixels (255)
            // skip the block below unchanged.
            int alpha = pixel >>> 24;
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;
            if (alpha < 255) {
                int outR;
                int outG;
                int outB;
                if (alpha == 0) {
                    outR = this.red;
                    outG = this.green;
                    outB = this.blue;
                } else {
                    int invAlpha = 255 - alpha;
                    // Each term is truncated separately. With background red 32, pixel red 200 and
                    // alpha 128, 200*128/255 gives 100 and 32*127/255 gives 15, so the result is
                    // 115.
                    outR = ((r * alpha / 255 + this.red * invAlpha / 255) & 0xFF);
                    outG = ((g * alpha / 255 + this.green * invAlpha / 255) & 0xFF);
                    outB = ((b * alpha / 255 + this.blue * invAlpha / 255) & 0xFF);
                }
                buffer[idx] = outR << 16 | 0xFF000000 | outG << 8 | outB;
            }
        }
        next.renderGlyphs(rect, buffer, from, to);
    }

    @Override
    public long estimateOverhead(long hint) {
        long total = 0L;
        // A downstream renderer that does not implement AuthParams adds nothing, so the total is
        // 0.
        AuthParams est = Conversions.castNullable(next, AuthParams.class);
        if (est != null) {
            total += est.estimateOverhead(hint);
        }
        return total;
    }
}
