/*
 * Decodes a rectangle of one frame of a multi-frame image and passes it on as packed 32-bit
 * pixels. renderRect checks the rectangle size, may wrap the output in a ValidatingFilter, and
 * gives the frame's paged decoder a YbrToRgbSink. The sink turns byte buffers into three
 * interleaved bytes per pixel, either converting YCbCr planes to RGB or only interleaving planes.
 * It then packs them as opaque ARGB ints for the wrapped renderer. The inherited render method
 * checks the rectangle origin and holds the stream lock around renderRect.
 */
package app.forms.imaging.fileformats.dicom.decoders;

import imaging.sdk.core.framework.internal.shared.processing.PaletteDitherer;
import imaging.sdk.core.framework.internal.shared.processing.ValidatingFilter;
import app.forms.core.common.lang.base.types.Conversions;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.lib.imaging.multiframe.ImageFrame;
import app.forms.lib.imaging.multiframe.MultiFrameImage;

/**
 * Рисовальщик кадров мультикадрового изображения.
 */
public class FrameRenderer extends ImageRenderer {
   /**
    * Создаёт экземпляр рисовальщика кадров мультикадрового изображения.
    * 
    * @param context Поток данных изображения.
    * @param image Кадр изображения.
    */
   public FrameRenderer(final AbstractStream context, final ImageFrame image) {
      super(context, image);
   }

   /**
    * Рисует область кадра мультикадрового изображения.
    * 
    * @param image Отображаемое изображение.
    * @param rectangle Область изображения.
    * @param currentFrame Номер текущего кадра.
    * @param sink Обработчик рисующих примитивов.
    */
   @Override
   protected final void renderRect(final MultiFrameImage image, final Rect2 rectangle, final int currentFrame, final GlyphRenderer sink) {
      // Only the size is compared with the frame here, because render has already rejected a
      // negative origin and a non-positive size.
      this.checkBounds(rectangle);

      GlyphRenderer canvas = sink;
      // When dithering is needed, output goes through a ValidatingFilter around the caller's sink;
      // otherwise the sink is used directly.
      if (PaletteDitherer.needsDithering(image)) {
         canvas = new ValidatingFilter(image, sink);
      }

      try {
         ImageFrame image_f = this.getImage();
         // The frame's planar configuration becomes the sink's mode and the base class channel
         // count becomes its planar value, and together these two choose the conversion in
         // convertPixels.
         YbrToRgbSink yinkToRgb = new YbrToRgbSink(image_f.getWidth(), image_f.getHeight(), canvas, image_f.getPlanarConfig(), this.getChannelCount());
         // The same object is passed twice because it acts as both the pixel converter and the
         // glyph renderer for the decoder.
         image_f.getPagedDecoder().load(rectangle, currentFrame, yinkToRgb, yinkToRgb);
      } finally {
         // The wrapper is disposed even when decoding throws, while a sink supplied by the caller
         // is left alone.
         if (Conversions.isInstanceOf(canvas, ValidatingFilter.class)) {
            ((ValidatingFilter) canvas).dispose();
         }
      }
   }

   final static class YbrToRgbSink implements GlyphRenderer, PixelConverter {
      private final int width;
      private final int height;
      private final GlyphRenderer sink;
      private final int mode;
      private final int planar;

      public YbrToRgbSink(final int width, final int height, final GlyphRenderer sink, final int mode, final int planar) {
         this.width = width;
         this.height = height;
         this.sink = sink;
         this.mode = mode;
         this.planar = planar;
      }

      @Override
      public final void renderGlyphs(final Rect2 rect, final int[] pixels, final Point2 p0, final Point2 p1) {
         // Int pixels pass straight through, and the given points are replaced by the rectangle's
         // top-left corner and its right and bottom edges.
         this.sink.renderGlyphs(rect, pixels, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
      }

      @Override
      public final void convertPixelsWithInfo(final Rect2 rect, final byte[] data, final Point2 p0, final Point2 p1, final PaintState s) {
         // The paint state is ignored.
         this.convertPixels(rect, data, p0, p1);
      }

      @Override
      public final void convertPixels(final Rect2 rect, byte[] data, final Point2 p0, final Point2 p1) {
         if (data == null) {
            throw new PdfFormatException("Decode error");
         }

         // With any mode other than 1, the buffer is taken as already interleaved, at three bytes
         // per pixel.
         if (this.mode == 1) {
            if (this.planar == 0) { // Планарный YCbCr в чередующийся RGB

               // Plane offsets follow the requested rectangle: Y starts at 0, Cb at w*h and Cr at
               // 2*w*h.
               int offsetCb = rect.getWidth() * rect.getHeight();
               int offsetCr = offsetCb + rect.getWidth() * rect.getHeight();
               checkPlanes(data, (long) rect.getWidth() * rect.getHeight());

               byte[] img = new byte[data.length];
               for (int p = 0, q = 0, g = img.length / 3; p < g; p++, q += 3) {
                  byte y = data[p];
                  byte cb = data[p + offsetCb];
                  byte cr = data[p + offsetCr];

                  int u = (cb & 0xFF) - 128, v = (cr & 0xFF) - 128;

                  // Integer studio-range BT.601 conversion scaled by 256 with rounding: Y=16 with
                  // Cb=Cr=128 gives (0+128)>>8=0, and Y=235 gives (65262+128)>>8=255.
                  int c = 298 * ((y & 0xFF) - 16);

                  int r = (c + 409 * v + 128) >> 8;
                  int g_ = (c - 100 * u - 208 * v + 128) >> 8;
                  int b = (c + 516 * u + 128) >> 8;
                  // Results can fall outside 0..255 (for example, Y=255 with neutral chroma gives
                  // 278), so each channel is clamped.
                  if (r < 0) {
                     r = 0;
                  } else if (r > 255) {
                     r = 255;
                  }
                  if (g_ < 0) {
                     g_ = 0;
                  } else if (g_ > 255) {
                     g_ = 255;
                  }
                  if (b < 0) {
                     b = 0;
                  } else if (b > 255) {
                     b = 255;
                  }

                  img[q] = (byte) r;
                  img[q + 1] = (byte) g_;
                  img[q + 2] = (byte) b;
               }

               data = img;
            } else { // Планарные каналы в чередующиеся без преобразования

               byte[] img = new byte[data.length];
               // Unlike the YCbCr branch, these offsets use the full frame width and height, not
               // the rectangle.
               int offsetCb = this.width * this.height;
               int offsetCr = offsetCb + this.width * this.height;
               checkPlanes(data, (long) this.width * this.height);

               for (int p = 0, q = 0, g = data.length / 3; p < g; p++, q += 3) {
                  img[q] = data[p];
                  img[q + 1] = data[offsetCb + p];
                  img[q + 2] = data[offsetCr + p];
               }

               data = img;
            }
         }

         // Whichever path ran, the buffer must hold three bytes for each rectangle pixel, and
         // shorter data is a decode error.
         if ((long) rect.getWidth() * rect.getHeight() * 3L > data.length) {
            throw new PdfFormatException("Decode error");
         }

         int [] glyphs = new int[rect.getWidth() * rect.getHeight()];
         for (int p = 0, q = 0, g = glyphs.length; p < g; p++, q += 3) {
            // Alpha is always 0xFF, followed by red, green and blue taken from consecutive bytes.
            glyphs[p] = (255 & 0xFF) << 24 | (data[q] & 0xFF) << 16 | (data[q + 1] & 0xFF) << 8 | (data[q + 2] & 0xFF);
         }

         this.sink.renderGlyphs(rect, glyphs, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
      }

      private static void checkPlanes(final byte[] data, final long planeSize) {
         long count = data.length / 3;
         // Rejects a negative plane size, or a buffer where the Cr plane plus a third of its
         // length runs past the end: with 12 bytes and a plane size of 4, 8+4=12 passes. A buffer
         // shorter than three bytes skips the check, since no pixel is read.
         if (planeSize < 0 || (count > 0 && 2L * planeSize + count > data.length)) {
            throw new PdfFormatException("Decode error");
         }
      }
   }

}
