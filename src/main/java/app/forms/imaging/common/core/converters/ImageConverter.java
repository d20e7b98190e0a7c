/*
 * Cuts a region out of a raster image and wraps it, encoded as BMP, in a Texture record.
 * convertRaster reuses convertImage with the raster's full canvas bounds.
 */
package app.forms.imaging.common.core.converters;

import app.forms.core.records.Texture;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.core.image.ImageFormat;
import imaging.sdk.engine.core.internal.common.imageutils.RasterImageLoader;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Image2;

public final class ImageConverter {

    public static Texture convertImage(final Image2 image, final FloatRectangle destRect) {
        // An image that the cast cannot treat as a RasterImage leaves raster null and ends in
        // NotSupportedException.
        RasterImage raster = Conversions.castNullable(image, RasterImage.class);
        if (raster == null) {
            throw new NotSupportedException("Support only raster images.");
        }

        // Each float of the destination rectangle is converted to int separately, giving left,
        // top, width and height in that order.
        Rect2 rect = new Rect2(Conversions.floatToInt(destRect.getLeft()),
                Conversions.floatToInt(destRect.getTop()),
                Conversions.floatToInt(destRect.getWidth()),
                Conversions.floatToInt(destRect.getHeight()));
        Texture texture = new Texture();
        texture.setLayout(RasterImageLoader.readImageRegion(raster, rect, ImageFormat.getBmp()));
        return texture;
    }

    public static Texture convertRaster(final RasterImage raster) {
        return convertImage(raster, FloatRectangle.fromRectangle(raster.createCanvas()));
    }
}
