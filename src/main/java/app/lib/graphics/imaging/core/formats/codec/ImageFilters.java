package app.lib.graphics.imaging.core.formats.codec;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * Pixel helpers shared by the image codecs.
 */
public final class ImageFilters {
    private ImageFilters() {
    }

    /**
     * Copies the part of an image inside the given rectangle (clipped to the image) into a new
     * image of the same type, so the result shares no pixels with the source.
     */
    public static BufferedImage crop(BufferedImage source, int x, int y, int width, int height) {
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(source.getWidth(), x + width);
        int bottom = Math.min(source.getHeight(), y + height);
        if (right <= left || bottom <= top) {
            throw new IllegalArgumentException("The crop rectangle lies outside the image");
        }
        BufferedImage part = source.getSubimage(left, top, right - left, bottom - top);
        WritableRaster raster = part.copyData(part.getRaster().createCompatibleWritableRaster());
        return new BufferedImage(source.getColorModel(), raster, source.isAlphaPremultiplied(), null);
    }
}
