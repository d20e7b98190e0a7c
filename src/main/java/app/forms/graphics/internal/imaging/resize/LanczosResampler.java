/*
 * Resizes an ARGB image with a 7×7 Lanczos-3 kernel and passes the result, tile by tile, to a
 * delegate renderer. Source pixels arrive through renderGlyphs in one of two ways. The whole image
 * at once is filtered in place. Row strips are copied into a seven-row ring buffer held by a
 * KernelFilter. Each completed source row triggers filterLine for the row three above it, so every
 * row the kernel reaches below it is already buffered, and the image's last row flushes the rest.
 * filterLine maps each destination pixel centre back to source space and asks the filter for a
 * weighted, clamped colour.
 */
package app.forms.graphics.internal.imaging.resize;

import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import sdk.core.framework.graphics.internal.common.memory.ArrayChunk;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import imaging.sdk.core.framework.internal.shared.processing.ImageDataHolder;
import imaging.sdk.core.framework.internal.shared.processing.SpillManager;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * Holds the kernel and the source size; the ring filter is created on the first partial strip and
 * kept until release.
 */
public class LanczosResampler extends BaseResampler {
   /**
    * Weights indexed [dx + 3][dy + 3] for source offsets dx, dy in -3..3 from the sample point,
    * shared by every filter this class creates.
    */
   private final double[][] kernel;
   private final int srcWidth3;
   private final int srcHeight3;
   /**
    * Ring filter for the strip path; null until the first strip, then reused so rows carried over
    * between calls stay available.
    */
   private KernelFilter kernelFilter;

   public LanczosResampler(int srcWidth, int srcHeight, int destWidth, int destHeight, GlyphRenderer delegate, MemoryScope scope) {
      super(srcWidth, srcHeight, destWidth, destHeight, delegate, scope);
      this.srcWidth3 = srcWidth;
      this.srcHeight3 = srcHeight;
      double widthScale = this.getWidthScale();
      double heightScale = this.getHeightScale();
      double[][] weights = new double[7][7];

      // separable Lanczos-3 kernel sampled at offsets -3..3; the NaN at offset 0 becomes 1
      for(int row = -3; row <= 3; ++row) {
         // Each tap distance is the offset times the base class's scale, so the kernel stretches
         // or shrinks with the resize ratio; the value is sin(πd)·3·sin(πd/3)/(π²d²).
         double distY = (double)row * heightScale;
         double angleY = distY * 3.141592653589793D;
         double weightY = MathUtils.sine(angleY) * 3.0D * MathUtils.sine(angleY / 3.0D) / (distY * 9.869604401089358D * distY);
         if (DoubleUtils.isNaN(weightY)) {
            weightY = 1.0D;
         }

         for(int col = -3; col <= 3; ++col) {
            double distX = (double)col * widthScale;
            double angleX = distX * 3.141592653589793D;
            double weightX = MathUtils.sine(angleX) * 3.0D * MathUtils.sine(angleX / 3.0D) / (distX * 9.869604401089358D * distX);
            if (DoubleUtils.isNaN(weightX)) {
               weightX = 1.0D;
            }

            // The 2-D weight is the product of the two 1-D weights, so the centre tap is 1·1 = 1;
            // outer taps can be negative, which is why sampleAt clamps its channels.
            weights[col + 3][row + 3] = weightX * weightY;
         }
      }

      this.kernel = weights;
   }

   /**
    * Produces every destination pixel mapped from source row row, reading source pixels through
    * filter. Negative rows, which the strip path requests while its first three rows arrive, are
    * skipped, and an empty mapped area draws nothing.
    */
   private void filterLine(KernelFilter filter, int row) {
      if (row >= 0) {
         int done = 0;
         Rect2 line = this.mapRect(new Rect2(0, row, this.srcWidth3, 1));
         int lineWidth = line.getWidth();
         if (lineWidth > 0 && line.getHeight() > 0) {
            int left = line.getX();
            int top = line.getTop();
            // Scratch tile; the holder's stream width becomes the row stride of the tile array and
            // its height the tallest tile, both chosen by the allocator.
            ArrayChunk chunk = AllocatorFactory.forType(0).allocateGrid(Integer.TYPE, lineWidth, line.getHeight());
            Rect2 holderRect = new Rect2(line.getLeft(), line.getY(), chunk.getOffset(), chunk.getLength());
            ImageDataHolder holder = new ImageDataHolder(holderRect, (int[])chunk.getArray());
            int stride = holder.getStream().getWidth();
            int total = line.getHeight() * lineWidth;
            int tileHeight = holder.getStream().getHeight();
            double scaleX = this.getInvWidthScale();
            double scaleY = this.getInvHeightScale();
            GlyphRenderer delegate = this.getDelegate();
            int offsetX = 0;
            int offsetY = 0;
            int tileWidth = stride;

            // Walks the destination area until every pixel has been sent, trimming tiles at the
            // right and bottom edges so none run past the area.
            while(done < total) {
               int tileX = left + offsetX;
               int tileRight = tileX + tileWidth;
               if (tileRight > line.getRight()) {
                  tileWidth -= tileRight - line.getRight();
               }

               int tileY = top + offsetY;
               int tileBottom = tileY + tileHeight;
               if (tileBottom > line.getBottom()) {
                  tileHeight -= tileBottom - line.getBottom();
               }

               int[] tile = holder.getOffsets();

               for(int y = 0; y < tileHeight; ++y) {
                  for(int x = 0; x < tileWidth; ++x) {
                     // The destination pixel centre is scaled by the inverse factor to a source
                     // coordinate; with inverse scale 4.0, destination column 1 samples source
                     // column 6.
                     tile[y * stride + x] = filter.sampleAt(Conversions.doubleToInt(((double)(x + left + offsetX) + 0.5D) * scaleX), Conversions.doubleToInt(((double)(y + top + offsetY) + 0.5D) * scaleY));
                  }
               }

               Rect2 tileRect = new Rect2(tileX, tileY, tileWidth, tileHeight);
               delegate.renderGlyphs(tileRect, tile, tileRect.getLocation(), new Point2(tileRect.getRight(), tileRect.getBottom()));
               done += tileWidth * tileHeight;
               // A multi-row tile spans the full trimmed width, so the next tile starts below it.
               // A one-row tile may cover only part of a row, so the walk moves right and wraps
               // with the width reset to the stride. Example: stride 4 over a 10-wide row gives
               // tiles at offsets 0, 4 and 8, the last trimmed to 2.
               if (tileHeight > 1) {
                  offsetY += tileHeight;
               } else {
                  offsetX += tileWidth;
                  if (offsetX >= lineWidth) {
                     ++offsetY;
                     tileWidth = stride;
                     offsetX = 0;
                  }
               }
            }

         }
      }
   }

   /**
    * Takes source pixels for rect, row-major with rect's width as stride; location and end are not
    * read here.
    */
   @Override
   public void renderGlyphs(Rect2 rect, int[] pixels, Point2 location, Point2 end) {
      int height = rect.getHeight();
      int width = rect.getWidth();
      int top = rect.getTop();
      int row = 0;
      if (width == this.srcWidth3 && height == this.srcHeight3 && rect.getX() == 0 && top == 0) {
         // the whole image arrived at once: filter straight from the caller's pixels
         IntBufferFilter wholeImage = new IntBufferFilter(this.srcWidth3, this.srcHeight3, this.kernel);
         // The filter reads the caller's array directly with the last row marked newest, so every
         // row is reachable and none is held back.
         wholeImage.setBuffer(pixels);

         while(row < height) {
            this.filterLine(wholeImage, row);
            ++row;
         }
      } else {
         if (this.kernelFilter == null) {
            // Seven rows: the row being filtered plus the three above and three below it.
            int capacity = this.srcWidth3 * 7;
            KernelFilter filter = new IntBufferFilter(this.srcWidth3, this.srcHeight3, this.kernel);
            this.kernelFilter = filter;

            boolean allocated;
            try {
               filter.allocate(capacity);
               allocated = true;
            } catch (OutOfMemoryError e) {
               allocated = false;
            }

            if (!allocated) {
               // fall back to a stream-backed buffer when the heap is exhausted
               this.kernelFilter = new ByteBufferFilter(this.srcWidth3, this.srcHeight3, this.kernel);
               this.kernelFilter.allocate(capacity);
            }
         }

         int bottom = rect.getBottom();

         for(int i = 0; i < height; ++i) {
            KernelFilter current = this.kernelFilter;
            int srcRow = top + i;
            // A strip narrower than the image adds only part of a row per call.
            current.pushRow(pixels, i * width, width, srcRow);
            // Rows count as complete only when a strip ends at the image's right edge. A row is
            // filtered three rows late, once the rows below it are buffered; with srcRow 5 this
            // filters row 2.
            if (rect.getRight() % this.srcWidth3 == 0) {
               boolean lastRow;
               if (bottom == this.srcHeight3 && i == height - 1) {
                  lastRow = true;
               } else {
                  lastRow = false;
               }

               if (lastRow) {
                  // flush the rows still waiting for their lower neighbours
                  for(int offset = 0; offset <= 3; ++offset) {
                     // Offsets 0..3 filter srcRow - 3 through srcRow, the rows not yet filtered;
                     // sampleAt clips their reach at the bottom edge.
                     this.filterLine(this.kernelFilter, srcRow + offset - 3);
                  }
               } else {
                  this.filterLine(this.kernelFilter, srcRow - 3);
               }
            }
         }
      }

      this.getCache().gcIfLowMemory();
   }

   /**
    * Disposes the ring filter, if one was created, before the base release.
    */
   @Override
   protected final void onRelease() {
      DisposableResource resource = this.kernelFilter;
      if (resource != null) {
         resource.dispose();
      }

      super.onRelease();
   }

   /**
    * Same ring of rows as IntBufferFilter, kept in a stream from SpillManager with each pixel as
    * four bytes A, R, G, B, high byte first; used when the int array cannot be allocated.
    */
   static final class ByteBufferFilter extends KernelFilter {
      private PixelStreamWrapper buffer;
      private int capacity;
      /**
       * Source row number of the newest pushed row; together with writePos it locates any buffered
       * row.
       */
      private int lastIndex;
      /**
       * Next pixel slot in the ring. It wraps only at the start of a push, so capacity must be a
       * whole number of rows, as width * 7 is.
       */
      private int writePos;

      public ByteBufferFilter(int width, int height, double[][] weights) {
         super(width, height, weights);
      }

      @Override
      public final void allocate(int capacity) {
         // Four bytes per pixel, so the stream holds capacity << 2 bytes.
         this.buffer = SpillManager.allocateWithPolicy(capacity << 2);
         this.capacity = capacity;
      }

      @Override
      public final void pushRow(int[] source, int offset, int count, int rowIndex) {
         if (this.writePos == this.capacity) {
            this.writePos = 0;
         }

         this.buffer.seek(this.writePos << 2, 0);
         byte[] bytes = new byte[4];

         int written = 0;
         while(written < count) {
            int pixel = source[offset];
            bytes[0] = (byte)(pixel >> 24);
            bytes[1] = (byte)(pixel >> 16);
            bytes[2] = (byte)(pixel >> 8);
            bytes[3] = (byte)pixel;
            this.buffer.writeBytes(bytes);
            ++this.writePos;
            ++written;
            ++offset;
         }

         this.lastIndex = rowIndex;
      }

      @Override
      public final int sampleAt(int x, int y) {
         // Taps outside the image are dropped, not clamped; dividing by the summed weights
         // afterwards keeps edge pixels from darkening.
         int minX = MathUtils.maxInt(0, x - 3);
         int maxX = MathUtils.minInt(this.width - 1, x + 3);
         int minY = MathUtils.maxInt(0, y - 3);
         int rowY = MathUtils.minInt(this.height - 1, y + 3);
         // writePos marks the end of row lastIndex, so stepping back (lastIndex - rowY) rows gives
         // the end of row rowY, and the loop subtracts one width to reach its start. Example:
         // width 10, capacity 70, writePos 10 after row 7 wrapped to slot 0, so row 7 starts at 0
         // and row 6 gives -10, which wraps to 60.
         long position = this.writePos - (this.lastIndex - rowY) * this.width;
         double red = 0.0D;
         double weightSum = 0.0D;
         double green = 0.0D;
         double blue = 0.0D;
         double alpha = 0.0D;

         // Rows are read from the lowest upward so each step back one width reaches the row above.
         for(; rowY >= minY; --rowY) {
            position -= (long)this.width;
            if (position < 0L) {
               position = this.capacity - this.width;
            }

            this.buffer.seek(minX + position << 2, 0);
            byte[] bytes = new byte[4];

            for(int sampleX = minX; sampleX <= maxX; ++sampleX) {
               double weight = this.weights[sampleX - x + 3][rowY - y + 3];
               this.buffer.read(bytes);
               alpha += (double)(bytes[0] & 255) * weight;
               red += (double)(bytes[1] & 255) * weight;
               green += (double)(bytes[2] & 255) * weight;
               blue += (double)(bytes[3] & 255) * weight;
               weightSum += weight;
            }
         }

         // Adding 0.5 rounds; negative lobes or overshoot can push a channel outside 0..255, so
         // each is clamped before packing.
         int r = Conversions.doubleToInt(red / weightSum + 0.5D);
         int g = Conversions.doubleToInt(green / weightSum + 0.5D);
         int b = Conversions.doubleToInt(blue / weightSum + 0.5D);
         int a = Conversions.doubleToInt(alpha / weightSum + 0.5D);
         if (r < 0) {
            r = 0;
         }

         if (g < 0) {
            g = 0;
         }

         if (b < 0) {
            b = 0;
         }

         if (a < 0) {
            a = 0;
         }

         return (a > 255 ? 255 : a) << 24 | (r > 255 ? 255 : r) << 16 | (g > 255 ? 255 : g) << 8 | (b > 255 ? 255 : b);
      }

      @Override
      protected final void onRelease() {
         this.buffer.dispose();
         super.onRelease();
      }
   }

   /**
    * Ring of rows in an int array, or the caller's whole image after setBuffer.
    */
   static final class IntBufferFilter extends KernelFilter {
      private int[] buffer;
      private int lastIndex;
      private int writePos;

      public IntBufferFilter(int width, int height, double[][] weights) {
         super(width, height, weights);
      }

      @Override
      public final void allocate(int capacity) {
         this.buffer = new int[capacity];
      }

      @Override
      public final void pushRow(int[] source, int offset, int count, int rowIndex) {
         if (this.writePos == this.buffer.length) {
            this.writePos = 0;
         }

         for(int written = 0; written < count; ++written) {
            this.buffer[this.writePos++] = source[offset];
            ++offset;
         }

         this.lastIndex = rowIndex;
      }

      /**
       * Treats the full image as a ring filled to its end: with writePos at the array length and
       * lastIndex on the last row, row r starts at r * width and no wrap is needed.
       */
      public final void setBuffer(int[] pixels) {
         this.buffer = pixels;
         this.lastIndex = pixels.length / this.width - 1;
         this.writePos = pixels.length;
      }

      @Override
      public final int sampleAt(int x, int y) {
         int minX = MathUtils.maxInt(0, x - 3);
         int maxX = MathUtils.minInt(this.width - 1, x + 3);
         int minY = MathUtils.maxInt(0, y - 3);
         int rowY = MathUtils.minInt(this.height - 1, y + 3);
         // For a 10×4 image set by setBuffer, writePos is 40 and lastIndex 3, so row 3 starts at
         // 40 - 10 = 30 after the loop's first step.
         int position = this.writePos - (this.lastIndex - rowY) * this.width;
         int[] pixels = this.buffer;
         double red = 0.0D;
         double weightSum = 0.0D;
         double green = 0.0D;
         double blue = 0.0D;
         double alpha = 0.0D;

         for(; rowY >= minY; --rowY) {
            int rowWidth = this.width;
            position -= rowWidth;
            if (position < 0) {
               position = pixels.length - rowWidth;
            }

            for(int sampleX = minX; sampleX <= maxX; ++sampleX) {
               double weight = this.weights[sampleX - x + 3][rowY - y + 3];
               int pixel = pixels[sampleX + position];
               alpha += (double)(pixel >> 24 & 255) * weight;
               // The byte cast followed by & 255 yields the same 0..255 channel value as the alpha
               // line.
               red += (double)((byte)(pixel >> 16) & 255) * weight;
               green += (double)((byte)(pixel >> 8) & 255) * weight;
               blue += (double)((byte)pixel & 255) * weight;
               weightSum += weight;
            }
         }

         int r = Conversions.doubleToInt(red / weightSum + 0.5D);
         int g = Conversions.doubleToInt(green / weightSum + 0.5D);
         int b = Conversions.doubleToInt(blue / weightSum + 0.5D);
         int a = Conversions.doubleToInt(alpha / weightSum + 0.5D);
         if (r < 0) {
            r = 0;
         }

         if (g < 0) {
            g = 0;
         }

         if (b < 0) {
            b = 0;
         }

         if (a < 0) {
            a = 0;
         }

         return (a > 255 ? 255 : a) << 24 | (r > 255 ? 255 : r) << 16 | (g > 255 ? 255 : g) << 8 | (b > 255 ? 255 : b);
      }
   }

   /**
    * Filters share the weights and the source width and height used to clip the 7×7 window.
    * Callers allocate or call setBuffer, push rows in source order, then sample.
    */
   abstract static class KernelFilter extends DisposableResource {
      protected final double[][] weights;
      protected final int width;
      protected final int height;

      protected KernelFilter(int width, int height, double[][] weights) {
         this.weights = weights;
         this.width = width;
         this.height = height;
      }

      public abstract void allocate(int capacity);

      public abstract void pushRow(int[] source, int offset, int count, int rowIndex);

      public abstract int sampleAt(int x, int y);
   }
}
