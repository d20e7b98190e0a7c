/*
 * Resizes an image through a resampler that writes into a surface of the target size, reporting
 * progress points between stages. A static table of 7x7 Lanczos-3 weights is built once when the
 * class loads. ResampleTask is the bridge: it is passed to the resampler, and it hands each block
 * of packed pixels on to the surface.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.graphics.internal.imaging.resize.BaseResampler;
import app.forms.imaging.engine.core.progress.PositionUtil;

public final class Lanczos3Kernel2 {
    // 7x7 Lanczos-3 weights for offsets -3..3 in both directions
    private static final double[][] kernelTable;

    /**
     * Mode 0 skips resampling and only finishes the surface; any other mode is passed on to
     * BaseResampler.create.
     */
    public static void resample(ImageEffect image, int width, int height, int mode) {
        PositionUtil.advance(image, 3);
        IntRowFilter surface = image.createTransition(width, height);
        try
        {
            if (mode != 0)
            {
                PositionUtil.insertAt(image, 2);
                Lanczos3Kernel2.ResampleTask task = new Lanczos3Kernel2.ResampleTask(surface);
                BaseResampler resampler = BaseResampler.create(mode, image.getWidth(), image.getHeight(), width, height, task, image.getResources());
                try
                {
                    DelegatingStage stage = new DelegatingStage(image, resampler);
                    PositionUtil.insertAt(image, 4);
                    Rect2 bounds = image.createCanvas();
                    ComputeGuard.apply(image, bounds, stage);
                }
                finally
                {
                    // The resampler is closed before the surface is finished, even when applying
                    // the stage throws.
                    resampler.close();
                }
            }
            PositionUtil.insertAt(image, 5);
            surface.finish();
        }
        finally
        {
            // The surface is disposed on every path, both after finish and after any exception.
            surface.dispose();
        }
    }

    static {
        double[][] arrayOfDouble = new double[7][7];
        int i = -3;
        while (i <= 3) {
            int j = -3;
            // The inner while(true) acts as the j loop: once j passes 3 it increments i and breaks
            // back to the outer loop, so all 49 cells are filled.
            while (true) {
                if (j <= 3) {
                    double d1 = 1.0;
                    double d2 = 1.0;
                    if (i != 0) {
                        // The one-dimensional weight is 3 sin(pi x) sin(pi x/3) / (pi^2 x^2); x =
                        // 0 keeps 1.0 to avoid dividing by zero, so the centre cell [3][3] is 1.0.
                        d1 = 3.0
                                * MathUtils.sine(Math.PI * i)
                                * MathUtils.sine(Math.PI * i / 3.0) / (Math.PI * Math.PI * i * i);
                    }
                    if (j != 0) {
                        d2 = 3.0
                                * MathUtils.sine(Math.PI * j)
                                * MathUtils.sine(Math.PI * j / 3.0) / (Math.PI * Math.PI * j * j);
                    }
                    // Offsets -3..3 map to indices 0..6, and each cell holds the product of its
                    // row weight and column weight.
                    arrayOfDouble[(i + 3)][(j + 3)] = (d1 * d2);
                    j += 1;
                    continue;
                }
                i += 1;
                break;
            }
        }

        kernelTable = arrayOfDouble;
    }

    static final class ResampleTask implements GlyphRenderer {
        private final IntRowFilter surface;

        ResampleTask(IntRowFilter rowFilter)
        {
            this.surface = rowFilter;
        }

        @Override
        public final void renderGlyphs(Rect2 bounds, int[] pixels, Point2 firstPoint, Point2 secondPoint)
        {
            this.surface.processPacked(pixels, bounds, firstPoint, secondPoint);
        }
    }
}
