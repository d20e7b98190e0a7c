package app.forms.imaging.core.internal.tiff;

import app.forms.imaging.codec.tiff.options.RenderOptions;
import app.forms.imaging.internal.core.streams.ByteTransform;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.tiff.JpegDecoder;

public abstract class ImageDecoderBase implements RenderOptions {

   private JpegDecoder jpegDecoder;

   private int bgGreen;

   protected int bitsPerSample2;

   protected boolean flipped;

   /**
    * Decodes 8-bit-per-sample RGB with horizontal differencing; the running
    * channel values are carried over from one call to the next.
    */
   static final class Rgb8Predictor extends RowDecoder {

      private final int bytesPerPixel;

      private byte redState, greenState, blueState;

      public Rgb8Predictor(int bitsPerPixel, int width, int height, Rect2 bounds) {
         super(bitsPerPixel, width, height, bounds);
         this.bytesPerPixel = bitsPerPixel / 8;
      }

      @Override
      protected final void isTiledLayout() {
         redState = greenState = blueState = 0;
      }

      @Override
      protected final void decodeRow(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {

         // Cast to int[] and copy fields to local variables
         final int[] iPixels = Conversions.cast(pixelsAsRGBA, int[].class);
         int r0 = redState & 0xFF;
         int g0 = greenState & 0xFF;
         int b0 = blueState & 0xFF;
         int bpp = bytesPerPixel;

         int offset = missforRGB1;

         for (int x = 0; x < rowPixels; x++) {

            // Bytes arrive in predicted form; accumulate the horizontal deltas
            r0 = (data[offset] & 0xFF) + r0 & 0xFF;
            g0 = (data[offset + 1] & 0xFF) + g0 & 0xFF;
            b0 = (data[offset + 2] & 0xFF) + b0 & 0xFF;

            iPixels[pixelsAsRGB[0]++] = 0xFF000000 | (r0 << 16) | (g0 << 8) | b0;
            offset += bpp;
         }

         redState = (byte) r0;
         greenState = (byte) g0;
         blueState = (byte) b0;
      }

      @Override
      protected final void skipRow(final byte[] data, final int missforRGB1,
            final int up, final int rowPixels) {
         // Only update the predictor accumulators, write no pixels
         int r0 = redState & 0xFF;
         int g0 = greenState & 0xFF;
         int b0 = blueState & 0xFF;

         int offset = missforRGB1;

         for (int i = 0; i < rowPixels; i++) {
            r0 = (data[offset] & 0xFF) + r0 & 0xFF;
            g0 = (data[offset + 1] & 0xFF) + g0 & 0xFF;
            b0 = (data[offset + 2] & 0xFF) + b0 & 0xFF;
            offset += bytesPerPixel;
         }

         redState = (byte) r0;
         greenState = (byte) g0;
         blueState = (byte) b0;

      }
   }

   /**
    * Decodes 16-bit-per-sample RGB with horizontal differencing and scales
    * the reconstructed samples down to 8 bits.
    */
   static final class Rgb16Predictor extends RowDecoder {

      private final int bytesPerPixel;
      private final boolean littleEndian;

      // per-channel running predictor sums (mod 2^16), written after each row
      // so the predictor state survives across the row-by-row decode loop.
      private int redSum, greenSum, blueSum;

      public Rgb16Predictor(int bitsPerPixel, int width, int height, Rect2 bounds, int endian) {
         super(bitsPerPixel, width, height, bounds);
         this.bytesPerPixel = bitsPerPixel / 8;
         this.littleEndian = (endian == 0x4949);
      }

      @Override
      protected final void isTiledLayout() {
         redSum = greenSum = blueSum = 0;
      }

      @Override
      protected final void decodeRow(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {

         // Cast to int[] and copy fields to local variables
         final int[] iPixels = Conversions.cast(pixelsAsRGBA, int[].class);
         int r0 = redSum;
         int g0 = greenSum;
         int b0 = blueSum;
         int bpp = this.bytesPerPixel;
         boolean le = this.littleEndian;

         int offset = missforRGB1;

         for (int x = 0; x < rowPixels; x++) {

            // Extract 16-bit raw value (handle endianness)
            int rRaw, gRaw, bRaw;
            if (le) {
               rRaw = ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
               gRaw = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
               bRaw = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 4] & 0xFF);
            } else {
               rRaw = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
               gRaw = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
               bRaw = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
            }

            // Predictor reconstruction
            r0 = (r0 + rRaw) & 0xFFFF;
            g0 = (g0 + gRaw) & 0xFFFF;
            b0 = (b0 + bRaw) & 0xFFFF;

            // Scale to 8 bits
            int r8 = Conversions.floatToInt(r0 * 0.0038910506F + 0.5f);
            int g8 = Conversions.floatToInt(g0 * 0.0038910506F + 0.5f);
            int b8 = Conversions.floatToInt(b0 * 0.0038910506F + 0.5f);

            if (r8 > 255) r8 = 255;
            if (g8 > 255) g8 = 255;
            if (b8 > 255) b8 = 255;

            iPixels[pixelsAsRGB[0]++] = 0xFF000000 | (r8 << 16) | (g8 << 8) | b8;
            offset += bpp;
         }

         redSum = r0;
         greenSum = g0;
         blueSum = b0;
      }

      /**
       * Advances the predictor sums over a row without writing any pixels.
       */
      @Override
      protected final void skipRow(final byte[] data, final int missforRGB1,
            final int up, final int rowPixels) {

         boolean le = this.littleEndian;
         int r0 = redSum;
         int g0 = greenSum;
         int b0 = blueSum;

         int offset = missforRGB1;

         for (int i = 0; i < rowPixels; i++) {
            int rRaw, gRaw, bRaw;
            if (le) {
               rRaw = ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
               gRaw = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
               bRaw = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 4] & 0xFF);
            } else {
               rRaw = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
               gRaw = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
               bRaw = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
            }

            r0 = (r0 + rRaw) & 0xFFFF;
            g0 = (g0 + gRaw) & 0xFFFF;
            b0 = (b0 + bRaw) & 0xFFFF;

            offset += this.bytesPerPixel;

         }

         redSum = r0;
         greenSum = g0;
         blueSum = b0;

      }
   }

   /**
    * Expands 16-bit-per-sample RGB into 64-bit pixels with opaque alpha.
    */
   static final class Rgba64Decoder extends RowDecoder {

      private final int bytesPerPixel;
      private final boolean littleEndian;

      public Rgba64Decoder(int bitsPerPixel, int width, int height, Rect2 bounds, int endian) {
         super(bitsPerPixel, width, height, bounds);
         this.bytesPerPixel = bitsPerPixel / 8;
         this.littleEndian = (endian == 0x4949);
      }

      @Override
      protected final void decodeRow(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {
         final long[] lPixels = Conversions.cast(pixelsAsRGBA, long[].class);
         final int bpp = this.bytesPerPixel;
         final boolean le = this.littleEndian;
         int offset = missforRGB1;
         for (int x = 0; x < rowPixels; x++) {
            int r, g, b;
            if (le) {
               r = ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
               g = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
               b = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 4] & 0xFF);
            } else {
               r = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
               g = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
               b = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
            }
            lPixels[pixelsAsRGB[0]++] = 0xFFFF000000000000L | ((long) r << 32)
                  | ((long) g << 16) | b;
            offset += bpp;
         }
      }
   }

   /**
    * Decodes 8-bit-per-sample RGB without prediction.
    */
   static final class Rgb24Decoder extends RowDecoder {

      private final int bytesPerPixel;

      public Rgb24Decoder(int bitsPerPixel, int width, int height, Rect2 bounds) {
         super(bitsPerPixel, width, height, bounds);
         this.bytesPerPixel = bitsPerPixel / 8;
      }

      @Override
      protected final void decodeRow(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {
         final int[] iPixels = Conversions.cast(pixelsAsRGBA, int[].class);

         int offset = missforRGB1;

         for (int x = 0; x < rowPixels; x++) {
            int r = data[offset] & 0xFF;
            int g = data[offset + 1] & 0xFF;
            int b = data[offset + 2] & 0xFF;
            iPixels[pixelsAsRGB[0]++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            offset += bytesPerPixel;
         }
      }

   }

   /**
    * Reads premultiplied RGBA samples through a ByteTransform and
    * un-premultiplies them into ARGB pixels.
    */
   static final class CompressedRgbaDecoder extends RowDecoder {

      private final ByteTransform decompressor;

      public CompressedRgbaDecoder(int bitsPerPixel, int width, int height, Rect2 bounds,
            ByteTransform decompressor) {
         super(bitsPerPixel, width, height, bounds);
         this.decompressor = decompressor;
         decompressor.getIndexes();
      }

      @Override
      protected final void isTiledLayout() {
         decompressor.reset();
      }

      @Override
      protected final void decodeRow(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {

         final int[] iPixels = Conversions.cast(pixelsAsRGBA, int[].class);
         int offset = missforRGB1;

         for (int x = 0; x < rowPixels; x++) {
            int[] track = new int[1];
            track[0] = offset;

            byte[] alphaRGB = decompressor.decode(data, track);
            offset = track[0];

            int alpha = alphaRGB[3] & 0xFF;

            if (alpha == 0) {
               iPixels[pixelsAsRGB[0]++] = 0;
            } else {
               float unmult = 255.0f / alpha;
               int r = Conversions.floatToInt((alphaRGB[0] & 0xFF) * unmult + 0.5f);
               int g = Conversions.floatToInt((alphaRGB[1] & 0xFF) * unmult + 0.5f);
               int b = Conversions.floatToInt((alphaRGB[2] & 0xFF) * unmult + 0.5f);

               if (r > 255) r = 255;
               if (g > 255) g = 255;
               if (b > 255) b = 255;
               if (alpha > 255) alpha = 255;

               iPixels[pixelsAsRGB[0]++] = (alpha << 24) | (r << 16) | (g << 8) | b;
            }
         }
      }

      @Override
      protected final void skipRow(final byte[] data, final int missforRGB1, final int cacheRow, final int rowPixels) {
         decompressor.fill(data, missforRGB1, cacheRow, rowPixels);
      }

   }

   /**
    * Decodes 16-bit-per-sample RGBA with horizontal differencing per channel
    * and scales the reconstructed samples down to 8 bits.
    */
   static final class Rgba16Predictor extends RowDecoder {

      private final int bytesPerPixel;

      private final boolean littleEndian;

      // per-channel running predictor sums (mod 2^16), persisted across rows
      // so the deltas reconstruct correctly one row at a time.
      private int redSum, greenSum, blueSum, alphaSum;

      public Rgba16Predictor(int bitsPerPixel, int width, int height, Rect2 bounds, int endian) {
         super(bitsPerPixel, width, height, bounds);
         this.bytesPerPixel = bitsPerPixel / 8;
         this.littleEndian = (endian == 0x4949);
      }

      @Override
      protected final void isTiledLayout() {
         redSum = greenSum = blueSum = alphaSum = 0;
      }

      @Override
      protected final void decodeRow(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {

         final int[] iPixels = Conversions.cast(pixelsAsRGBA, int[].class);
         int r0 = redSum;
         int g0 = greenSum;
         int b0 = blueSum;
         int a0 = alphaSum;
         int bpp = this.bytesPerPixel;
         boolean le = this.littleEndian;

         int offset = missforRGB1;

         for (int x = 0; x < rowPixels; x++) {
            int rRaw, gRaw, bRaw, aRaw;
            if (le) {
               rRaw = ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
               gRaw = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
               bRaw = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 4] & 0xFF);
               aRaw = ((data[offset + 7] & 0xFF) << 8) | (data[offset + 6] & 0xFF);
            } else {
               rRaw = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
               gRaw = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
               bRaw = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
               aRaw = ((data[offset + 6] & 0xFF) << 8) | (data[offset + 7] & 0xFF);
            }

            r0 = (r0 + rRaw) & 0xFFFF;
            g0 = (g0 + gRaw) & 0xFFFF;
            b0 = (b0 + bRaw) & 0xFFFF;
            a0 = (a0 + aRaw) & 0xFFFF;

            int r8 = Conversions.floatToInt(r0 * 0.0038910506F + 0.5f);
            int g8 = Conversions.floatToInt(g0 * 0.0038910506F + 0.5f);
            int b8 = Conversions.floatToInt(b0 * 0.0038910506F + 0.5f);
            int a8 = Conversions.floatToInt(a0 * 0.0038910506F + 0.5f);

            if (r8 > 255) r8 = 255;
            if (g8 > 255) g8 = 255;
            if (b8 > 255) b8 = 255;
            if (a8 > 255) a8 = 255;

            iPixels[pixelsAsRGB[0]++] = (a8 << 24) | (r8 << 16) | (g8 << 8) | b8;
            offset += bpp;
         }

         redSum = r0;
         greenSum = g0;
         blueSum = b0;
         alphaSum = a0;
      }

      /**
       * Advances the predictor sums over a row without writing any pixels.
       */
      @Override
      protected final void skipRow(final byte[] data, final int missforRGB1,
            final int up, final int rowPixels) {

         boolean le = this.littleEndian;
         int r0 = redSum;
         int g0 = greenSum;
         int b0 = blueSum;
         int a0 = alphaSum;

         int offset = missforRGB1;

         for (int i = 0; i < rowPixels; i++) {
            int rRaw, gRaw, bRaw, aRaw;
            if (le) {
               rRaw = ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
               gRaw = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
               bRaw = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 4] & 0xFF);
               aRaw = ((data[offset + 7] & 0xFF) << 8) | (data[offset + 6] & 0xFF);
            } else {
               rRaw = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
               gRaw = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
               bRaw = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
               aRaw = ((data[offset + 6] & 0xFF) << 8) | (data[offset + 7] & 0xFF);
            }

            r0 = (r0 + rRaw) & 0xFFFF;
            g0 = (g0 + gRaw) & 0xFFFF;
            b0 = (b0 + bRaw) & 0xFFFF;
            a0 = (a0 + aRaw) & 0xFFFF;

            offset += this.bytesPerPixel;
         }

         redSum = r0;
         greenSum = g0;
         blueSum = b0;
         alphaSum = a0;

      }
   }
}
