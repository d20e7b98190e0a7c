package app.forms.engine.graphics.base.convert;

import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.engine.core.internal.render.common.painting.PixelIO;
import app.core.lib.imaging.internal.impl.renderer.ShapeState;
import imaging.sdk.core.framework.internal.shared.processing.ComputeGuard;
import imaging.sdk.core.framework.internal.shared.processing.PremultiplyFilter;
import imaging.sdk.core.framework.internal.shared.processing.LicenseMode;
import imaging.sdk.core.framework.internal.shared.processing.ScalerFactory;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.shapes.Canvas2;

/**
 * Conversion utilities from {@link Image2} / {@link RasterImage}
 * to {@link AbstractImageEncoder}.
 */
public final class ImageConverter {

    /**
     * Loads an image from the stream, saves it into an in-memory stream
     * with its own frame count and settings, and loads the result as an
     * {@link AbstractImageEncoder}.
     */
    public static AbstractImageEncoder decodeStream(ByteArraySource src) {
        // The source is rewound first, so loading always reads from the beginning whatever its
        // current position.
        src.setPosition(0L);
        ByteArraySource fromStr = new ByteArraySource();
        Image2 probe = Image2.loadFromSource(src);
        try {
            if (ScalerFactory.defaultProvider() == LicenseMode.Evaluation) {
                // Evaluation-mode hook; the result is not used.
                Object[] args = new Object[6];
                args[0] = probe;
                args[1] = Boolean.TRUE;
                new ShapeState().equals(args);
            }
            Canvas2 opts = new Canvas2();
            opts.setDensity(probe.getFrameCount());
            opts.setOutputFormat(probe.getSettings());
            // Saving with the image's own frame count and settings keeps the in-memory copy in the
            // same layout as the input.
            probe.saveWithBounds(fromStr, opts, probe.createCanvas());
        } finally {
            // The probe image is closed before the copy is reloaded, so only one decoded image
            // stays open afterwards.
            probe.close();
        }
        // The in-memory stream is rewound after writing; otherwise loading would start at its end.
        fromStr.setPosition(0L);
        return AbstractImageEncoder.loadImage(fromStr);
    }

    /**
     * Copies the pixels of a raster image into a new {@link BufferedBitmap}.
     */
    @Deprecated
    public static AbstractImageEncoder fromRasterImage(Image2 off) {
        // Any image that is not a RasterImage is rejected before allocation, so no bitmap is
        // created for it.
        if (!(off instanceof RasterImage)) {
            throw new NotSupportedException("Only raster images are supported at the moment");
        }
        RasterImage src = (RasterImage) off;
        BufferedBitmap dst = new BufferedBitmap(src.getWidth(), src.getHeight());
        GlyphRenderer sink = new PixelSink(dst, src.getSettings());
        if (src.isWrapOutput()) {
            // Premultiplied sources are passed through the filter before they reach the sink that
            // writes into the bitmap.
            sink = new PremultiplyFilter(sink);
        }
        // Pixels are pushed block by block into the sink; the bitmap is filled only after this
        // call returns.
        ComputeGuard.apply(src, src.createCanvas(), sink);
        return dst;
    }

    /**
     * Writes each loaded block of pixels into the target bitmap.
     */
    static final class PixelSink implements GlyphRenderer {
        private final BufferedBitmap surface;
        private final Segmented options;

        PixelSink(BufferedBitmap target, Segmented rendering) {
            this.surface = target;
            this.options = rendering;
        }

        @Override
        public final void renderGlyphs(Rect2 srcRect, int[] srcBits,
                Point2 dstOff, Point2 dstSize) {
            // Each block is written at srcRect in the bitmap; the destination offset and size
            // arguments are not used.
            PixelIO.setPixels(surface, srcBits, srcRect, options);
        }
    }
}
