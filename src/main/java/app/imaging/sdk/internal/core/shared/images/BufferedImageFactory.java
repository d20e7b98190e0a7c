/*
 * Builds BufferedImages for the library's pixel-format codes and inspects existing images.
 * createFormatImage, reached directly or through createImage, checks the size and picks a builder
 * for each code: this package's 16-bit-per-channel colour models, a 5-5-5-1 direct model, indexed
 * models on fixed palettes, or standard BufferedImage types. Any other code falls back to the type
 * AbstractImageEncoder maps it to. isBgra8888 recognises a custom one-byte-per-sample B, G, R, A
 * layout, and isUnsupported flags images on Argb16ColorModel or Rgb48ColorModel.
 */
package app.imaging.sdk.internal.core.shared.images;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.drawing.core.image.ColorPalette;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.Arrays;

public class BufferedImageFactory {
   /**
    * Band offsets of a BGRA pixel: red at byte 2, green at 1, blue at 0 and alpha at 3, so memory
    * order is B, G, R, A; isBgra8888 compares against this.
    */
   public static final int[] bandOrder = new int[]{2, 1, 0, 3};

   public static BufferedImage createIndexed16Image(int width, int height, int imageType, int bitsPerPixel) {
      // Builds a 16-entry palette from ColorPalette.egaPalette starting at index 0; alpha comes
      // from the palette entries and -1 means no transparent index.
      return new BufferedImage(width, height, imageType, new IndexColorModel(bitsPerPixel, 16, ColorPalette.egaPalette, 0, true, -1, DataBuffer.TYPE_BYTE));
   }

   public static BufferedImage createDirect16Image(int width, int height) {
      // The masks give 5 bits each to red (bits 10-14), green (5-9) and blue (0-4), and the top
      // bit 15 to alpha.
      DirectColorModel colorModel = new DirectColorModel(16, 31744, 992, 31, 32768);
      WritableRaster raster = colorModel.createCompatibleWritableRaster(width, height);
      return new BufferedImage(colorModel, raster, false, null);
   }

   public static BufferedImage createImage(int width, int height, int pixelFormat) {
      return createFormatImage(width, height, pixelFormat, false);
   }

   public static boolean isBgra8888(BufferedImage image) {
      // Type 0 is TYPE_CUSTOM, so standard types such as TYPE_4BYTE_ABGR never match, only images
      // assembled from a custom colour and sample model.
      if (image.getType() != 0) {
         return false;
      } else if (!(image.getColorModel() instanceof ComponentColorModel)) {
         return false;
      } else if (!(image.getSampleModel() instanceof ComponentSampleModel)) {
         return false;
      } else {
         ComponentColorModel colorModel = (ComponentColorModel)image.getColorModel();
         ComponentSampleModel sampleModel = (ComponentSampleModel)image.getSampleModel();
         // Transfer type 0 is DataBuffer.TYPE_BYTE, so a match needs four 8-bit components stored
         // one byte per sample at the bandOrder offsets.
         return colorModel.getNumComponents() == 4
            && Arrays.equals(colorModel.getComponentSize(), new int[]{8, 8, 8, 8})
            && colorModel.getTransferType() == 0
            && sampleModel.getTransferType() == 0
            && Arrays.equals(sampleModel.getBandOffsets(), bandOrder);
      }
   }

   /**
    * True for images on this factory's own 16-bit-per-channel colour models, which the platform's
    * image operations (AffineTransformOp among them) do not know how to transform.
    */
   public static boolean isUnsupported(BufferedImage image) {
      ColorModel colorModel = image.getColorModel();
      return colorModel instanceof Argb16ColorModel || colorModel instanceof Rgb48ColorModel;
   }

   public static BufferedImage createFormatImage(int width, int height, int pixelFormat, boolean isPixelFormatPremultiplied) {
      // Zero or negative sizes throw ArgumentException before any format lookup.
      if (width <= 0 || height <= 0) {
         throw new ArgumentException("Argument width[" + width + "] or height[" + height + "] cannot be less or equal to zero");
      } else {
         // Both are computed up front, but only the indexed builders and the final fallback use
         // them.
         int imageType = AbstractImageEncoder.toImageType(pixelFormat);
         int bitsPerPixel = AbstractImageEncoder.getBitsPerPixel(pixelFormat);
         if (pixelFormat == 1060876) {
            return createRgb48Image(width, height);
         } else if (pixelFormat == 3424269) {
            return createArgb16Image(width, height);
         } else if (pixelFormat == 1851406) {
            return createArgb16PremultipliedImage(width, height);
         } else if (pixelFormat == 397319) {
            return createDirect16Image(width, height);
         } else if (pixelFormat == 139273) {
            return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
         } else if (pixelFormat != 2498570) {
            if (pixelFormat == 925707) {
               return new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
            } else if (pixelFormat == 198659) {
               return createIndexed256Image(width, height, imageType, bitsPerPixel);
            } else {
               // Code 197634 gets the 16-colour palette; any code not matched above goes straight
               // to the type AbstractImageEncoder maps it to.
               return pixelFormat == 197634 ? createIndexed16Image(width, height, imageType, bitsPerPixel) : new BufferedImage(width, height, imageType);
            }
         } else {
            // Reached for code 2498570: a true premultiplied flag selects TYPE_INT_ARGB, otherwise
            // TYPE_4BYTE_ABGR.
            return new BufferedImage(width, height, isPixelFormatPremultiplied ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_4BYTE_ABGR);
         }
      }
   }

   public static BufferedImage createArgb16Image(int width, int height) {
      ColorModel colorModel = new Argb16ColorModel();
      WritableRaster raster = colorModel.createCompatibleWritableRaster(width, height);
      return new BufferedImage(colorModel, raster, false, null);
   }

   public static BufferedImage createArgb16PremultipliedImage(int width, int height) {
      ColorModel colorModel = new PremultipliedArgb16ColorModel();
      WritableRaster raster = colorModel.createCompatibleWritableRaster(width, height);
      return new BufferedImage(colorModel, raster, false, null);
   }

   public static BufferedImage createRgb48Image(int width, int height) {
      ColorModel colorModel = new Rgb48ColorModel();
      WritableRaster raster = colorModel.createCompatibleWritableRaster(width, height);
      return new BufferedImage(colorModel, raster, false, null);
   }

   public static BufferedImage createIndexed256Image(int width, int height, int imageType, int bitsPerPixel) {
      // Same as createIndexed16Image, but with 256 entries from ColorPalette.paletteWeb.
      return new BufferedImage(width, height, imageType, new IndexColorModel(bitsPerPixel, 256, ColorPalette.paletteWeb, 0, true, -1, DataBuffer.TYPE_BYTE));
   }
}
