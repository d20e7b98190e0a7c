/*
 * Wraps an image, or a region of it, as a tiled fill paint. The constructors check the region
 * against the image's bounds and crop the source to it; a metafile's current frame is rasterized
 * into a bitmap first. createPaint builds a TexturePaint lazily and caches it. For the three flip
 * modes, the source is first mirrored into a larger tile, and any color matrix and color-remap
 * table in the render context are then applied to a copy of its pixels. Setters that change the
 * wrap mode, transform mode or transform drop the cache so it is rebuilt on next use, and once
 * disposed, most members throw.
 */
package app.forms.core.internal.port.system.geometry;

import java.awt.Image;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.WrapMode;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException;
import port.dotnet.compat.system.drawing.gdi.exceptions.componentmodel.InvalidEnumArgumentException;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.drawing.core.image.ColorMatrix;
import app.forms.imaging.drawing.core.image.MetafileImage;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.imaging.drawing.core.image.FrameDimension;
import app.forms.imaging.drawing.core.image.ImageFrame;
import app.forms.imaging.drawing.core.image.TransformStack;
import app.forms.drawing.internal.core.util.DrawingUnits;
import app.lib.graphics.imaging.core.formats.codec.ImageFilters;

public final class TextureBrush extends TransformablePaint {
   /**
    * Cached paint built by ensureTexture; null means it must be rebuilt from source, wrapMode and
    * bounds.
    */
   private TexturePaint texturePaint;
   /**
    * The requested region in image coordinates, copied from the caller's rectangle; in flip modes
    * its size sets the tile size.
    */
   private final FloatRectangle bounds;
   private AbstractImageEncoder source;
   private app.forms.imaging.drawing.core.image.RenderContext imageAttributes;
   private int transformMode;
   /**
    * This field and the next four hold graphics settings saved by readStateFrom and put back by
    * writeStateTo, in matching pairs.
    */
   private int compositeRule;
   private int textRendering;
   private int imageQuality;
   private int strokeJoin;
   private int fillRule;
   private int wrapMode;

   public TextureBrush(AbstractImageEncoder image, int wrapMode) {
      // Uses the whole image as the region.
      this(image, wrapMode, imageBounds(image));
   }

   public TextureBrush(AbstractImageEncoder image, int wrapMode, FloatRectangle rect) {
      this(image, wrapMode, rect, (app.forms.imaging.drawing.core.image.RenderContext)null, true);
   }

   private TextureBrush(AbstractImageEncoder image, int wrapMode, FloatRectangle rect, app.forms.imaging.drawing.core.image.RenderContext imageAttributes, boolean cropToRect) {
      this.bounds = new FloatRectangle();
      this.source = null;
      this.imageAttributes = null;
      this.transformMode = 0;
      this.compositeRule = 3;
      this.textRendering = 0;
      this.imageQuality = 0;
      this.strokeJoin = 0;
      this.fillRule = 0;
      if (image == null) {
         throw new ArgumentNullException("image");
      } else if (rect == null) {
         throw new ArgumentNullException("image");
      } else if (rect.isEmpty() || !imageBounds(image).contains(rect)) {
         throw new OutOfMemoryException("Out of memory");
      } else if (!BitFlags.contains(WrapMode.class, wrapMode)) {
         throw new InvalidEnumArgumentException("wrapMode");
      } else {
         rect.copyTo(this.bounds);
         if (image instanceof BufferedBitmap) {
            // The float region is rounded to whole pixels before cropping, so the stored bounds
            // may differ from the cropped size by a fraction.
            this.source = cropToRect ? ((BufferedBitmap)image).cropRegion(IntRectangle.fromRectangle2DRounded(rect)) : image;
         } else {
            if (!(image instanceof MetafileImage)) {
               throw new IllegalArgumentException("Image neither Bitmap nor Metafile");
            }

            MetafileImage metafile = (MetafileImage)image;
            IntRectangle cropRect = IntRectangle.fromRectangle2DRounded(rect);
            // Only the metafile's current frame is used; its image is cropped directly to the
            // rounded region.
            BufferedImage cropped = ImageFilters.crop((BufferedImage)metafile.getCurrentFrame().getImage(), cropRect.getX(), cropRect.getY(), cropRect.getWidth(), cropRect.getHeight());
            // The cropped pixels become a new single-frame bitmap at the default DPI, so source is
            // always a BufferedBitmap after this branch.
            ImageFrame frame = new ImageFrame(cropped, null, ImageFormat.getMemoryBmp(), DrawingUnits.getDefaultDpi(), DrawingUnits.getDefaultDpi(), FrameDimension.getPage());
            this.source = new BufferedBitmap(frame);
         }

         this.wrapMode = wrapMode;
         this.imageAttributes = imageAttributes;
      }
   }

   public TextureBrush(AbstractImageEncoder image, FloatRectangle rect, app.forms.imaging.drawing.core.image.RenderContext imageAttributes) {
      this(image, imageAttributes != null ? 4 : 0, rect.copy(), imageAttributes, true);
   }

   private void ensureTexture() {
      if (this.texturePaint == null) {
         int mode = this.wrapMode;
         AbstractImageEncoder tiled;
         // Mode 0 uses the source as-is; other modes go through tile, which only builds a new
         // image for modes 1 to 3.
         if (mode != 0) {
            tiled = tile(this.source, mode, this.bounds);
         } else {
            tiled = this.source;
         }

         BufferedImage frameImage = (BufferedImage)tiled.getFrames().getCurrentFrame().getImage();
         ColorModel colorModel = frameImage.getColorModel();
         boolean alphaPremultiplied = colorModel.isAlphaPremultiplied();
         // The raster is copied so applyImageAttributes edits this texture only, not source or the
         // tiled image, which in mode 0 are the same object.
         WritableRaster raster = frameImage.copyData((WritableRaster)null);
         BufferedImage textureImage = new BufferedImage(colorModel, raster, alphaPremultiplied, null);
         // The anchor rectangle is one tile at the origin, so the texture repeats every tile width
         // and height in user space, before the brush transform.
         this.texturePaint = new TexturePaint(textureImage, new Rectangle2D.Double(0.0D, 0.0D, (double)tiled.getWidth(), (double)tiled.getHeight()));
         this.applyImageAttributes();
      }
   }

   // Builds a mirrored tile for the flip wrap modes; other modes return the image unchanged.
   public static AbstractImageEncoder tile(AbstractImageEncoder image, int mode, FloatRectangle rect) {
      AbstractImageEncoder result = image;
      // The region size is truncated to whole pixels. A dimension of 1 is not doubled, because
      // mirroring a single pixel row or column adds nothing.
      int width = (int)rect.getWidth();
      int height = (int)rect.getHeight();
      RenderContext graphics;
      switch(mode) {
      case 1:
         if (width != 1) {
            width <<= 1;
         }

         result = new BufferedBitmap(width, height, true);
         graphics = RenderContext.fromEncoder(result);
         graphics.drawImageUnscaled(image, 0, 0);
         if (width != 1) {
            // The matrix maps x to width - x, so with a 10-pixel-wide image and tile width 20, the
            // mirrored copy fills x 10 to 20 with its columns reversed.
            graphics.drawImageTransformed(image, new AffineMatrix(-1.0F, 0.0F, 0.0F, 1.0F, (float)width, 0.0F));
         }
         break;
      case 2:
         if (height != 1) {
            height <<= 1;
         }

         result = new BufferedBitmap(width, height, true);
         graphics = RenderContext.fromEncoder(result);
         graphics.drawImageUnscaled(image, 0, 0);
         if (height != 1) {
            // The matrix maps y to height - y, placing an upside-down copy below the original.
            graphics.drawImageTransformed(image, new AffineMatrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, (float)height));
         }
         break;
      case 3:
         if (width != 1) {
            width <<= 1;
         }

         if (height != 1) {
            height <<= 1;
         }

         result = new BufferedBitmap(width, height, true);
         graphics = RenderContext.fromEncoder(result);
         graphics.drawImageUnscaled(image, 0, 0);
         if (width != 1) {
            graphics.drawImageTransformed(image, new AffineMatrix(-1.0F, 0.0F, 0.0F, 1.0F, (float)width, 0.0F));
         }

         if (height != 1) {
            graphics.drawImageTransformed(image, new AffineMatrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, (float)height));
         }

         if (width != 1 && height != 1) {
            // The fourth quadrant, flipped both ways, is only drawn when both dimensions were
            // doubled.
            graphics.drawImageTransformed(image, new AffineMatrix(-1.0F, 0.0F, 0.0F, -1.0F, (float)width, (float)height));
         }
      }

      return result;
   }

   private static FloatRectangle imageBounds(AbstractImageEncoder image) {
      if (image == null) {
         throw new ArgumentNullException("image");
      } else {
         FloatRectangle result;
         if (image instanceof MetafileImage) {
            // For metafiles the size comes from the current frame's image rather than from the
            // encoder's own width and height.
            Image frame = image.getCurrentFrame().getImage();
            result = new FloatRectangle(0.0F, 0.0F, (float)frame.getWidth(null), (float)frame.getHeight(null));
         } else {
            result = new FloatRectangle(0.0F, 0.0F, (float)image.getWidth(), (float)image.getHeight());
         }

         return result;
      }
   }

   // Applies the color matrix (scale, then offset) and the color remap table to the texture pixels.
   private void applyImageAttributes() {
      // Nothing happens without a render context or before the texture exists; state 1 of the
      // context supplies both the matrix and the remap table.
      if (this.imageAttributes != null && this.texturePaint != null && this.texturePaint.getImage() != null) {
         app.forms.imaging.drawing.core.image.RenderContext.RenderState state = this.imageAttributes.getState(1);
         if (state == null) {
            return;
         }

         ColorMatrix matrix = state.transformMatrix;
         if (matrix != null) {
            BufferedImage image = this.texturePaint.getImage();
            float m00 = matrix.getM00();
            float m11 = matrix.getM11();
            float m22 = matrix.getM22();
            float m33 = matrix.getM33();
            float m40 = matrix.getM40();
            float m41 = matrix.getM41();
            float m42 = matrix.getM42();
            float m43 = matrix.getM43();
            int width = image.getWidth();
            int[] row = new int[width];
            int height = image.getHeight();

            for(int y = 0; y < height; ++y) {
               image.getRGB(0, y, width, 1, row, 0, width);

               for(int x = 0; x < width; ++x) {
                  int pixel = row[x];
                  // Channels are unpacked from the default ARGB int returned by getRGB.
                  int alpha = pixel >>> 24;
                  int green = pixel >> 8 & 255;
                  int blue = pixel & 255;
                  float red = (float)(pixel >> 16 & 255);
                  // Each channel is multiplied by the absolute value of its diagonal entry and
                  // clamped to 255, so negative entries act like positive ones. For example, red
                  // 200 with m00 1.5 gives 300, which clamps to 255.
                  int scaledRed = (int)(Math.abs(m00) * red > 255.0F ? 255.0F : red * Math.abs(m00));
                  int scaledGreen = (int)(Math.abs(m11) * (float)green > 255.0F ? 255.0F : (float)green * Math.abs(m11));
                  int scaledBlue = (int)(Math.abs(m22) * (float)blue > 255.0F ? 255.0F : (float)blue * Math.abs(m22));
                  int scaledAlpha = (int)(Math.abs(m33) * (float)alpha > 255.0F ? 255.0F : (float)alpha * Math.abs(m33));
                  // The absolute offset is added in 0 to 255 units, not as a fraction, and clamped
                  // again. For example, red 100 with m00 0.5 gives 50, and with m40 20 gives 70.
                  int newRed = (int)(Math.abs(m40) + (float)scaledRed > 255.0F ? 255.0F : (float)scaledRed + Math.abs(m40));
                  int newGreen = (int)(Math.abs(m41) + (float)scaledGreen > 255.0F ? 255.0F : (float)scaledGreen + Math.abs(m41));
                  int newBlue = (int)(Math.abs(m42) + (float)scaledBlue > 255.0F ? 255.0F : (float)scaledBlue + Math.abs(m42));
                  int newAlpha = (int)(Math.abs(m43) + (float)scaledAlpha > 255.0F ? 255.0F : (float)scaledAlpha + Math.abs(m43));
                  row[x] = (newAlpha & 255) << 24 | (newRed & 255) << 16 | (newGreen & 255) << 8 | newBlue & 255;
               }

               image.setRGB(0, y, width, 1, row, 0, width);
            }
         }

         // Each entry maps its secondary color (old) to its primary color (new), compared as exact
         // ARGB values.
         TransformStack[] colorMaps = state.paths;
         if (colorMaps != null) {
            BufferedImage image = this.texturePaint.getImage();
            int count = colorMaps.length;
            int[] oldColors = new int[count];
            int[] newColors = new int[colorMaps.length];

            for(int i = 0; i < colorMaps.length; ++i) {
               oldColors[i] = colorMaps[i].getSecondary().getArgb();
               newColors[i] = colorMaps[i].getPrimary().getArgb();
            }

            int width = image.getWidth();
            int height = image.getHeight();
            int[] row = new int[width];

            for(int y = 0; y < height; ++y) {
               image.getRGB(0, y, width, 1, row, 0, width);
               boolean changed = false;

               for(int x = 0; x < width; ++x) {
                  int pixel = row[x];

                  for(int i = 0; i < count; ++i) {
                     // The first matching entry wins and a remapped pixel is not tested again, so
                     // a chain such as A to B and B to C turns A into B only.
                     if (oldColors[i] == pixel) {
                        row[x] = newColors[i];
                        changed = true;
                        break;
                     }
                  }
               }

               // Rows with no replaced pixel are not written back.
               if (changed) {
                  image.setRGB(0, y, width, 1, row, 0, width);
               }
            }
         }

      }
   }

   private void ensureNotDisposed() {
      // The changed flag is set only by dispose, so it marks a disposed brush here.
      if (this.isChanged()) {
         throw new ArgumentException("TextureBrush object already disposed.");
      }
   }

   public final int getWrapMode() {
      this.ensureNotDisposed();
      return this.wrapMode;
   }

   @Override
   public final Paint createPaint() {
      this.ensureNotDisposed();
      this.ensureTexture();
      return this.texturePaint;
   }

   public final void translateTransform(float dx, float dy, int order) {
      this.ensureNotDisposed();
      super.translateWithMode(dx, dy, order);
   }

   public final void translateTransform(float dx, float dy) {
      this.ensureNotDisposed();
      super.translate(dx, dy);
   }

   public final void setWrapMode(int wrapMode) {
      this.ensureNotDisposed();
      if (!BitFlags.contains(WrapMode.class, wrapMode)) {
         throw new InvalidEnumArgumentException("wrapMode");
      } else {
         this.wrapMode = wrapMode;
         // Clearing the cache makes the next createPaint tile with the new mode.
         this.texturePaint = null;
      }
   }

   @Override
   public final void dispose() {
      // After this, members that call ensureNotDisposed throw ArgumentException.
      this.texturePaint = null;
      this.source = null;
      this.markChanged();
   }

   public final AbstractImageEncoder getSourceCopy() {
      this.ensureNotDisposed();
      // Hands out source.copy() rather than the internal source.
      return (AbstractImageEncoder)this.source.copy();
   }

   public final AffineMatrix getTransform() {
      this.ensureNotDisposed();
      return this.getMatrix();
   }

   public final void readStateFrom(RenderContext graphics) {
      // Call before drawing with this brush; each current setting is saved and then reset, and
      // writeStateTo must follow to restore them.
      this.compositeRule = graphics.getSmoothingMode();
      this.textRendering = graphics.getTextRenderingHint();
      this.imageQuality = graphics.getCompositingQuality();
      this.strokeJoin = graphics.getCompositingMode();
      this.fillRule = graphics.getInterpolationMode();
      graphics.setSmoothingMode(3);
      graphics.setTextRenderingHint(0);
      graphics.setCompositingQuality(0);
      graphics.setCompositingMode(0);
      graphics.setInterpolationMode(0);
   }

   @Override
   public final Object copy() {
      this.ensureNotDisposed();
      // After duplicate, the clone's source is replaced with a copy, so disposing one brush does
      // not null the other's image.
      TextureBrush clone = (TextureBrush)this.duplicate();
      AbstractImageEncoder image = this.source;
      if (image != null) {
         clone.source = (AbstractImageEncoder)image.copy();
      }

      return clone;
   }

   public final void setTransformMode(int mode) {
      this.transformMode = mode;
      // No disposed check here. Clearing the cache forces ensureTexture to run again.
      this.texturePaint = null;
   }

   public final void prependMatrix(AffineMatrix matrix) {
      this.ensureNotDisposed();
      super.prependTransform(matrix);
   }

   public final void applyTransform(AffineMatrix matrix) {
      this.ensureNotDisposed();
      this.applyTo(matrix);
      // The base transform is updated first, then the cached paint is dropped so it is rebuilt.
      this.texturePaint = null;
   }

   public final void writeStateTo(RenderContext graphics) {
      // Restores the values saved by readStateFrom; calling it without a prior readStateFrom
      // writes the constructor defaults.
      graphics.setSmoothingMode(this.compositeRule);
      graphics.setTextRenderingHint(this.textRendering);
      graphics.setCompositingQuality(this.imageQuality);
      graphics.setCompositingMode(this.strokeJoin);
      graphics.setInterpolationMode(this.fillRule);
   }
}
