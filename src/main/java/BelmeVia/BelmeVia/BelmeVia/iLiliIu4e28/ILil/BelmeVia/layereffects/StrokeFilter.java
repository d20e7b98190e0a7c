/*
 * Builds a byte mask for a stroke. A round kernel whose weights fall off with distance from the
 * center is built once from the radius. Then renderGlyphs hands each interior pixel index to a
 * strategy, chosen by position, which gets this filter and stamps the kernel into the mask. A mask
 * entry only ever rises to the larger of its current value and the new weight. getMask returns
 * null until renderGlyphs has run, and each call replaces the mask.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.core.exceptions.LoadException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.core.NamedOption;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class StrokeFilter implements GlyphRenderer {
    private StrokeFilterBase strategy;
    private final double radius; // grow radius
    private final double offset;
    private byte[] mask;
    private int[][] kernel;
    private Rect2 bounds = new Rect2();

    abstract static class StrokeFilterBase extends NamedOption {
        StrokeFilterBase() {
        }

        public abstract void processRow(int[] pixels, int len);
    }

    public StrokeFilter(double radius, short position) {
        this.radius = radius;
        this.offset = 0;
        // Position 1 is rejected, so a stroke centered on the edge has to be built from an inside
        // stroke and an outside stroke.
        switch (position) {
            case 0:
                this.strategy = new FillMapLoader(this);
                break;

            case 1:
                throw new LoadException("Use combination of Inside and Outside stroke instead of Center Stroke");

            case 2:
                this.strategy = new StrokeFillMapLoader(this);
                break;
        }

        this.buildKernel();
    }

    final void blendKernelAt(int cursor, byte mask_value) {
        // k is the kernel half-width that buildKernel uses. Adding 0.01 before rounding half to
        // even makes a radius of 2.5 round to 3 instead of 2.
        int k = Conversions.doubleToInt(MathUtils.roundHalfEven(radius + 0.01));
        for (int y = -k; y <= k; ++y) {
            for (int x = -k; x <= k; ++x) {
                // Treats the mask as one flat array over bounds, so a y step moves one row width;
                // indices that fall outside the array are skipped.
                int index = y * getBounds().getWidth() + cursor + x;
                if (index < 0 || index >= getMask().length) continue;
                if (kernel[k + y][k + x] == 0) continue;
                if ((getMask()[index] & 255) >= 255) continue;
                if ((getMask()[index] & 255) == 0) {
                    // Lowers the kernel weight by how far mask_value is below 255, then clamps to
                    // 0 to 255; for example, a weight of 300 with a mask_value of 200 gives 300 -
                    // 55 = 245.
                    getMask()[index] = (byte) (MathUtils.maxInt(0, MathUtils.minInt(255, kernel[k + y][k + x] - (255 - (mask_value & 255)))));
                    continue;
                }

                byte p = (byte) (MathUtils.maxInt(0, MathUtils.minInt(255, kernel[k + y][k + x] - (255 - (mask_value &
                        255)))));

                getMask()[index] = MathUtils.maxByte(getMask()[index], p);
            }
        }
    }

    // Stamps the kernel at a pixel that is not fully opaque, weighted by its transparency
    static void blendFromTransparent(StrokeFilter filter, int[] pixels, int index) {
        if (pixels[index] >>> 24 < 255) {
            filter.blendKernelAt(index, (byte) (255 - (pixels[index] >>> 24)));
        }
    }

    // Stamps the kernel at a pixel that is not fully transparent, weighted by its alpha
    static void blendFromOpaque(StrokeFilter filter, int[] pixels, int index) {
        if (pixels[index] >>> 24 != 0) {
            filter.blendKernelAt(index, (byte) (pixels[index] >>> 24));
        }
    }

    private void buildKernel() {
        int i = Conversions.doubleToInt(MathUtils.roundHalfEven(radius + 0.01));
        // The kernel is a square array of side 2i + 1; for example, a radius of 2 gives a 5 by 5
        // array.
        int k = Conversions.doubleToInt(MathUtils.roundHalfEven((i << 1) + 1.0));
        kernel = new int[k][];
        for (int a = 0; a < kernel.length; ++a) {
            kernel[a] = new int[k];
        }
        // Cells up to radius + 1 from the center get 255 * (radius + 1 - distance); with a radius
        // of 2, the center gets 765 and (2, 0) gets 255, and values over 255 are clamped when
        // stamped.
        double limit = (radius + 1) * (radius + 1);
        for (int y = -i; y <= i; ++y) {
            for (int x = -i; x <= i; ++x) {
                double d = x * x + y * y;
                if (d <= limit) {
                    kernel[i + y][i + x] = Conversions.doubleToInt(255 * (radius + 1 - MathUtils.squareRoot(d + 0)));
                }
            }
        }
    }

    @Override
    public final void renderGlyphs(Rect2 bounds, int[] pixels, Point2 startPoint, Point2 endPoint) {
        // Limit filter size to 3x3 and larger
        if (bounds.getWidth() < 3 || bounds.getHeight() < 3) {
            throw new LoadException("Can not process bounds where width or height is less than 3");
        }

        this.setBounds(bounds.copy());
        mask = new byte[pixels.length];
        // Starts one row plus one pixel in and stops one row plus one pixel before the end; at 3
        // by 3, s is 4 and e is 5, so only the center pixel is processed.
        int s = +1 + bounds.getWidth();
        int e = bounds.getWidth() * (bounds.getHeight() - 1) - 1;
        for (int cursor = s; cursor < e; ++cursor) {
            strategy.processRow(pixels, cursor);
        }

    }

    public final void setBounds(Rect2 value) {
        this.bounds = value.copy();
    }

    /**
     * Returns a copy, so callers cannot change the stored bounds.
     */
    public final Rect2 getBounds() {
        return bounds.copy();
    }

    public final byte[] getMask() {
        return mask;
    }


}
