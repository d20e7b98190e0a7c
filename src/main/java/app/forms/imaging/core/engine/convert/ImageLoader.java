/*
 * Decodes a Texture into a RasterImage and, when needed, transforms and resizes it. decodeAndScale
 * serializes the texture to bytes and loads them. If loading raises PdfFormatException, it falls
 * back to a PNG re-encode and then to ImageIO. A non-identity transform renders the image onto a
 * fresh canvas of the same size. In both paths, a size mismatch between bounds and sourceBounds[0]
 * rescales the image and writes bounds' size back into sourceBounds[0], which acts as an in/out
 * argument.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.engine.imaging.ImageConverter;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.shapes.LayerOptions;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.GraphicsContext;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.StreamSource;
import app.forms.core.records.Texture;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.lib.core.imaging.graphics.internal.bitmap.FontTableWriter;
import app.forms.imaging.drawing.core.image.ImageFormat;
import imaging.sdk.engine.core.internal.common.imageutils.AffineTransforms;
import app.forms.core.common.lang.base.types.Conversions;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class ImageLoader {
   private ImageLoader() {
   }

   /**
    * Returns null for a null texture or on IOException. The returned image belongs to the caller,
    * and the loaded image is disposed whenever a different image, or nothing, is returned.
    */
   public static RasterImage decodeAndScale(Texture texture, Rect2 bounds, Rect2[] sourceBounds, Box transform, int backgroundColor, int reserved) {
      if (texture == null) {
         return null;
      }

      RasterImage image = null;
      try {
         byte[] data = FontTableWriter.serializeFont(texture);
         ByteArraySource stream = new ByteArraySource(data);
         try {
            image = (RasterImage) Image2.load(stream);
         } catch (PdfFormatException loadError) {
            // Re-encode through a bitmap first; if that fails, read the raw data with ImageIO
            ByteArraySource converted = new ByteArraySource();
            AbstractImageEncoder encoder = null;
            try {
               try {
                  encoder = new BufferedBitmap(stream);
                  encoder.save(converted, ImageFormat.getPng());
                  // Rewinds the PNG just written so loading reads it from its first byte.
                  converted.seek(0L, 0);
                  image = (RasterImage) Image2.loadFromSource(converted);
               } catch (Exception conversionError) {
                  // Rewinds the original stream, which the earlier attempts may have read from, so
                  // ImageIO sees the whole data.
                  stream.setPosition(0L);
                  BufferedImage bufferedImage = ImageIO.read(stream.asInputStream());
                  image = ImageConverter.createRasterImage(bufferedImage,
                        new Rect2(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight()));
               }
            } finally {
               // The encoder is released whether the PNG route worked or fell through to ImageIO.
               if (encoder != null) {
                  encoder.dispose();
               }
            }
         }

         if (transform != null && !AffineTransforms.isIdentity(transform)) {
            Logger2.logLabeled("xformSrc != null", ImageLoader.class.getName());
            // Render the loaded image through the transform onto a new image of the same size
            RasterImage transformed = null;
            try {
               AbstractImageOptions options = new LayerOptions();
               options.setListener(new StreamHolder());
               transformed = (RasterImage) Image2.createImage(options, image.getWidth(), image.getHeight());
               GraphicsContext graphics = new GraphicsContext(transformed);
               // backgroundColor is taken as an ARGB value and drawn on the new canvas before the
               // image itself.
               graphics.drawShape(Color2.fromArgb(backgroundColor));
               graphics.setClipRegion(transform);
               graphics.drawBitmapRect(image, 0, 0, image.getWidth(), image.getHeight());
               // Example: bounds of 200x100 against a sourceBounds[0] of 100x100 give scaleX 2 and
               // scaleY 1, so a 50x40 image is redrawn at 100x40. sourceBounds[0] then becomes
               // 200x100, so a later call with the same bounds skips the resize.
               if (bounds.getWidth() != sourceBounds[0].getWidth() || bounds.getHeight() != sourceBounds[0].getHeight()) {
                  float scaleX = (float) bounds.getWidth() / sourceBounds[0].getWidth();
                  float scaleY = (float) bounds.getHeight() / sourceBounds[0].getHeight();
                  transformed.drawRegion(Conversions.floatToInt(transformed.getWidth() * scaleX),
                        Conversions.floatToInt(transformed.getHeight() * scaleY));
                  sourceBounds[0].setWidth(bounds.getWidth());
                  sourceBounds[0].setHeight(bounds.getHeight());
               }

               // The untransformed image is no longer needed once it has been drawn onto the new
               // canvas.
               image.dispose();
               return transformed;
            } catch (Throwable transformError) {
               if (transformed != null) {
                  transformed.dispose();
               }
               if (image != null) {
                  image.dispose();
                  // Setting image to null keeps the outer Throwable handler, which catches the
                  // rethrown error, from disposing it a second time.
                  image = null;
               }
               throw transformError;
            }
         }

         // Applies the same resize as the transform path, but to the loaded image in place.
         if (bounds.getWidth() != sourceBounds[0].getWidth() || bounds.getHeight() != sourceBounds[0].getHeight()) {
            float scaleX = (float) bounds.getWidth() / sourceBounds[0].getWidth();
            float scaleY = (float) bounds.getHeight() / sourceBounds[0].getHeight();
            image.drawRegion(Conversions.floatToInt(image.getWidth() * scaleX),
                  Conversions.floatToInt(image.getHeight() * scaleY));
            sourceBounds[0].setWidth(bounds.getWidth());
            sourceBounds[0].setHeight(bounds.getHeight());
         }

         return image;
      } catch (IOException ioError) {
         if (image != null) {
            image.dispose();
         }
         return null;
      } catch (Throwable error) {
         if (image != null) {
            image.dispose();
         }
         throw error;
      }
   }
}
