/*
 * Converts between AWT BufferedImage and the library's RasterImage. createRasterImage copies a
 * crop rectangle's pixels into a new raster image built with PNG options. toBufferedImage first
 * rasterizes a non-raster image through a temporary PNG file, then lets the raster draw the
 * requested region into a new ARGB BufferedImage through BufferedImageSink, removing the temporary
 * image and file afterwards. Both methods load the PNG options class reflectively by name, and
 * reflection failures become XmpException.
 */
package app.forms.engine.imaging;

import app.forms.port.system.core.io.FileSystem;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.internal.streams.StreamHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Objects;

public class ImageConverter
{
    public static RasterImage createRasterImage(BufferedImage bufferedImage, Rect2 cropArea)
    {
        // With a scansize equal to the crop width, getRGB returns a packed row-major array of
        // width times height ARGB ints.
        int[] pixels = bufferedImage.getRGB(cropArea.getLeft(), cropArea.getY(), cropArea.getWidth(), cropArea.getHeight(), null, 0, cropArea.getWidth());
        RasterImage image = null;
        try
        {
            // The options class name is formed from Image2's package plus
            // ".imageoptions.PngOptions", so that class must be present at runtime.
            AbstractImageOptions options = (AbstractImageOptions) Class.forName(Image2.class.getPackage().getName() + ".imageoptions.PngOptions").newInstance();
            options.setListener(new StreamHolder());
            image = (RasterImage) Image2.createImage(options, cropArea.getWidth(), cropArea.getHeight());
            // Writes the whole pixel array into the new image's full bounds starting at its
            // origin.
            image.process(new Rect2(0, 0, cropArea.getWidth(), cropArea.getHeight()), pixels);
        }
        catch (IllegalAccessException e) {
            throw new XmpException("PNG/BMP image is unsupported.", e);
        }
        catch (InstantiationException e) {
            throw new XmpException("PNG/BMP image is unsupported.", e);
        }
        catch (ClassNotFoundException e) {
            throw new XmpException("PNG/BMP image is unsupported.", e);
        }
        return image;
    }

    public static BufferedImage toBufferedImage(Image2 image, Rect2 sourceArea)
    {
        Objects.requireNonNull(image, "Parameter image must be not null!");
        // Set only when a temporary raster was loaded; it tells the finally block to dispose that
        // image and delete tempPath.
        DisposableResource lifetimeOnly = null;
        String tempPath = null;
        if (!(image instanceof RasterImage)) {
            // non-raster images are rasterized through a temporary PNG file
            tempPath = FileSystem.getTempFileName();
            try {
                image.saveToFile(tempPath, (AbstractImageOptions) Class.forName(Image2.class.getPackage().getName() + ".imageoptions.PngOptions").newInstance());
                image = (RasterImage) Image2.loadFromFile(tempPath);
                lifetimeOnly = image;
            }
            catch (RuntimeException e) {
                // A runtime failure while saving or reloading removes the temporary file before
                // the exception is rethrown.
                File file = new File(tempPath);
                if (file.exists()) {
                    file.delete();
                }
                throw e;
            }
            catch (IllegalAccessException e) {
                throw new XmpException("Non-rastered images is unsupported.", e);
            }
            catch (InstantiationException e) {
                throw new XmpException("Non-rastered images is unsupported.", e);
            }
            catch (ClassNotFoundException e) {
                throw new XmpException("Non-rastered images is unsupported.", e);
            }

        }
        RasterImage rasterImage = (RasterImage) image;
        BufferedImage bufferedImage;
        try {
            // The target is sized to sourceArea; drawRegion hands pixels to BufferedImageSink,
            // which places them relative to sourceArea's top-left corner.
            bufferedImage = new BufferedImage(sourceArea.getWidth(), sourceArea.getHeight(), BufferedImage.TYPE_INT_ARGB);
            rasterImage.drawRegion(sourceArea, new BufferedImageSink(bufferedImage, sourceArea));
        }
        finally {
            // Runs even if drawing throws; a raster image passed in by the caller is never
            // disposed here.
            if (lifetimeOnly != null) {
                lifetimeOnly.dispose();
                File file = new File(tempPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        return bufferedImage;
    }

    /**
     * Receives pixel blocks for the rectangle from outV1 (top-left) to outV2 (exclusive
     * bottom-right) in source coordinates and writes them into the target, offset by the source
     * area's origin.
     */
    final static class BufferedImageSink implements GlyphRenderer
    {
        private BufferedImage target;


        public BufferedImageSink(BufferedImage target, Rect2 sourceArea)
        {
            this.target = target;
        }

        @Override
        public final void renderGlyphs(Rect2 sourceArea, int[] roundedPixels, Point2 outV1, Point2 outV2)
        {
            int width = target.getWidth();
            int height = target.getHeight();
            // When a block covers the whole target starting at the source origin, a single setRGB
            // call writes it at 0,0.
            if (outV1.getCoordY() == sourceArea.getY() && outV1.getCoordX() == sourceArea.getLeft() && outV2.getCoordX() - outV1.getCoordX() == width && outV2.getCoordY() - outV1.getCoordY() == height) {
                target.setRGB(0, 0, width, height, roundedPixels, 0, width);
                return;
            }

            // Example: with sourceArea at left 10, top 20 and a block from (15,25) to (35,30), the
            // pixels are written at (5,5) as 20 wide and 5 tall, with a row stride of 20.
            int left = outV1.getCoordX() - sourceArea.getLeft();
            int top = outV1.getCoordY() - sourceArea.getY();
            int xLength = outV2.getCoordX() - outV1.getCoordX();
            int yLength = outV2.getCoordY() - outV1.getCoordY();
            target.setRGB(left, top, xLength, yLength, roundedPixels, 0, xLength);
        }
    }
}
