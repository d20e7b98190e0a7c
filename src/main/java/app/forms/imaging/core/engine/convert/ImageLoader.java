package app.forms.imaging.core.engine.convert;

import lib.imaging.engine.internal.awt.AwtImageConverter;
import lib.imaging.engine.internal.exceptions.ImageLoadException;
import lib.imaging.engine.internal.images.RasterImageImpl;
import lib.imaging.engine.internal.io.MemoryStream;
import lib.imaging.engine.internal.options.DefaultImageOptions;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Box;
import lib.imaging.engine.internal.raster.Color2;
import app.forms.imaging.drawing.Image2;
import lib.imaging.engine.internal.raster.ImageGraphics;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.StreamSource;
import app.forms.core.records.Texture;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import lib.imaging.engine.internal.vector.rendering.diagnostics.Diagnostics;
import app.lib.core.imaging.graphics.internal.bitmap.FontTableWriter;
import app.forms.imaging.drawing.core.image.ImageFormat;
import lib.imaging.engine.internal.vector.rendering.text.Messages;
import lib.imaging.engine.internal.vector.rendering.transforms.TransformUtils;
import app.forms.core.common.lang.base.types.Conversions;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class ImageLoader {
   private ImageLoader() {
   }

   /**
    * Returns null for a null texture or on an IOException. sourceBounds[0] is updated in place to
    * the new size whenever a resize happens.
    */
   public static RasterImage decodeAndScale(Texture texture, Rect2 bounds, Rect2[] sourceBounds, Box transform, int backgroundColor, int reserved) {
      if (texture == null) {
         return null;
      }

      RasterImage image = null;
      try {
         byte[] data = FontTableWriter.serializeFont(texture);
         MemoryStream stream = new MemoryStream(data);
         try {
            // Decoding falls back in this order: direct load, then re-encoding through a bitmap to
            // the default format, then ImageIO on the raw bytes.
            image = (RasterImageImpl) Image2.load(stream);
         } catch (ImageLoadException loadError) {
            // Re-encode through a bitmap first; if that fails, read the raw data with ImageIO
            MemoryStream converted = new MemoryStream();
            AbstractImageEncoder encoder = null;
            try {
               try {
                  encoder = new BufferedBitmap(stream);
                  encoder.save(converted, ImageFormat.getDefault());
                  // The converted stream is rewound so the loader reads from its start.
                  converted.seek(0L, 0);
                  image = (RasterImageImpl) Image2.loadRaster(converted);
               } catch (Exception conversionError) {
                  // The bitmap attempt may have moved the source stream, so it is rewound before
                  // ImageIO reads it.
                  stream.setPosition(0L);
                  BufferedImage bufferedImage = ImageIO.read(stream.toInputStream());
                  image = AwtImageConverter.fromBufferedImage(bufferedImage,
                        new Rect2(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight()));
               }
            } finally {
               if (encoder != null) {
                  // The encoder is disposed whether or not the conversion succeeded.
                  encoder.dispose();
               }
            }
         }

         // A transform that is not the identity renders onto a new image of the same size, filled
         // first with the background color so uncovered areas are not left empty.
         if (transform != null && !TransformUtils.isIdentity(transform)) {
            Diagnostics.report(Messages.format(Conversions.typeOf(ImageLoader.class).getName(), "xformSrc != null"));
            // Render the loaded image through the transform onto a new image of the same size
            RasterImageImpl transformed = null;
            try {
               AbstractImageOptions options = new DefaultImageOptions();
               options.setSource(new StreamSource());
               transformed = (RasterImageImpl) Image2.create(options, image.getWidth(), image.getHeight());
               ImageGraphics graphics = new ImageGraphics(transformed);
               graphics.clear(Color2.fromArgb(backgroundColor));
               graphics.setTransform(transform);
               graphics.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
               // Scale factors are the ratio of bounds to source size. For example, bounds of
               // 200x100 against a source of 100x100 gives 2.0x1.0, so the image doubles in width.
               if (bounds.getWidth() != sourceBounds[0].getWidth() || bounds.getHeight() != sourceBounds[0].getHeight()) {
                  float scaleX = (float) bounds.getWidth() / sourceBounds[0].getWidth();
                  float scaleY = (float) bounds.getHeight() / sourceBounds[0].getHeight();
                  transformed.resize(Conversions.toInt(transformed.getWidth() * scaleX),
                        Conversions.toInt(transformed.getHeight() * scaleY));
                  sourceBounds[0].setWidth(bounds.getWidth());
                  sourceBounds[0].setHeight(bounds.getHeight());
               }

               // The original image is released once it has been drawn, and only the transformed
               // copy is returned.
               image.dispose();
               return transformed;
            } catch (Throwable transformError) {
               // On failure both images are disposed, and image is set to null so the outer
               // handler does not dispose it a second time.
               if (transformed != null) {
                  transformed.dispose();
               }
               if (image != null) {
                  image.dispose();
                  image = null;
               }
               throw transformError;
            }
         }

         // The same rescaling as the transform branch, applied directly to the loaded image.
         if (bounds.getWidth() != sourceBounds[0].getWidth() || bounds.getHeight() != sourceBounds[0].getHeight()) {
            float scaleX = (float) bounds.getWidth() / sourceBounds[0].getWidth();
            float scaleY = (float) bounds.getHeight() / sourceBounds[0].getHeight();
            image.resize(Conversions.toInt(image.getWidth() * scaleX),
                  Conversions.toInt(image.getHeight() * scaleY));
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
