/*
 * Renders a region of a raster image into an in-memory encoded image. readImageRegion allocates a
 * bitmap the size of the rect, and ComputeGuard.apply feeds pixel data to a PixelRowWriter, which
 * copies it into that bitmap. The bitmap is then saved in the requested format, or in one chosen
 * from the image's bit depth, and is disposed even when a step fails. readImage covers the whole
 * image by passing the image's canvas rect and no format.
 */
package imaging.sdk.engine.core.internal.common.imageutils;

import imaging.sdk.core.framework.internal.shared.processing.ComputeGuard;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public final class RasterImageLoader {
    public static ByteArraySource readImage(RasterImage image) {
        return readImageRegion(image, image.createCanvas(), null);
    }

    public static ByteArraySource readImageRegion(RasterImage image, Rect2 rect, ImageFormat format) {
        ByteArraySource stream = new ByteArraySource();
        BufferedBitmap bitmap = new BufferedBitmap(rect.getWidth(), rect.getHeight(), 2498570);
        try {
            ComputeGuard.apply(image, rect, new PixelRowWriter(bitmap));
            // A null format selects automatic choice: 32 or 16 bits per pixel gives PNG, 8 gives
            // JPEG, and any other depth, for example 24, gives BMP.
            ImageFormat actual = format;
            if (actual == null) {
                // pick an output format from the image's bit depth
                long bitsPerPixel = image.getBitDepth();
                if (bitsPerPixel == 32L) actual = ImageFormat.getPng();
                else if (bitsPerPixel == 16L) actual = ImageFormat.getPng();
                else if (bitsPerPixel == 8L) actual = ImageFormat.getJpeg();
                else actual = ImageFormat.getBmp();
            }
            bitmap.save(stream, actual);
        } finally {
            // Only the bitmap is released here; the returned stream holds the encoded bytes and is
            // left for the caller to dispose.
            bitmap.dispose();
        }
        return stream;
    }

    static final class PixelRowWriter implements GlyphRenderer {
        private BufferedBitmap image;

        public PixelRowWriter(BufferedBitmap image) {
            this.image = image;
        }

        @Override
        public final void renderGlyphs(Rect2 bounds, int[] cachedData, Point2 advance, Point2 bearing) {
            BufferedBitmap bufferedBitmap = this.image;
            int width = bounds.getWidth();
            // Pixels are written starting at the bitmap's top-left, using the bounds width as the
            // row stride, so the bounds' own position is not used.
            bufferedBitmap.getBufferedImage().setRGB(0, 0, width, bounds.getHeight(), cachedData, 0, width);
        }
    }
}
