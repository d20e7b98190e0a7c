/*
 * Resizes by nearest-neighbour sampling: each destination pixel in the area mapped from an
 * incoming source rect copies the one source pixel under its centre. The mapped area is filled in
 * tiles no larger than an allocated scratch grid, and each tile goes straight to the delegate
 * renderer, so nothing is kept between calls.
 */
package app.forms.graphics.internal.imaging.resize;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import sdk.core.framework.graphics.internal.common.memory.ArrayChunk;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.core.common.lang.base.types.Conversions;

public class TiledNearestResampler
extends BaseResampler {
   public TiledNearestResampler(int srcWidth, int srcHeight, int destWidth, int destHeight, GlyphRenderer delegate, MemoryScope scope) {
      super(srcWidth, srcHeight, destWidth, destHeight, delegate, scope);
   }

   @Override
   public void renderGlyphs(Rect2 rect, int[] pixels, Point2 location, Point2 end) {
      Rect2 clipped = this.mapRect(rect);
      if (clipped.getWidth() > 0 && clipped.getHeight() > 0) {
         double scaleX = this.getInvWidthScale();
         double scaleY = this.getInvHeightScale();
         int left = clipped.getX();
         int top = clipped.getTop();
         ArrayChunk chunk = AllocatorFactory.forType(0).allocateGrid(Integer.TYPE, clipped.getWidth(), clipped.getHeight());
         int total = clipped.getWidth() * clipped.getHeight();
         int srcStride = rect.getWidth();
         // The grid's offset and length serve as tile width and height; the width is reset only
         // when a one-row walk wraps.
         int tileWidth = chunk.getOffset();
         int tileHeight = chunk.getLength();
         GlyphRenderer delegate = this.getDelegate();
         int done = 0;
         int offsetX = 0;
         int offsetY = 0;

         // hand the clipped area to the delegate in chunk-sized tiles
         while(done < total) {
            int tileX = left + offsetX;
            int tileRight = tileX + tileWidth;
            if (tileRight > clipped.getRight()) {
               tileWidth -= tileRight - clipped.getRight();
            }

            int tileY = top + offsetY;
            int tileBottom = tileY + tileHeight;
            if (tileBottom > clipped.getBottom()) {
               tileHeight -= tileBottom - clipped.getBottom();
            }

            int[] tile = (int[])chunk.getArray();

            for(int y = 0; y < tileHeight; ++y) {
               for(int x = 0; x < tileWidth; ++x) {
                  // Destination pixel centres (x + 0.5) are scaled back into source space; with an
                  // inverse scale of 2.0, destination column 3 reads source column 7. Rows in the
                  // tile are spaced by tileWidth, the width the delegate reads them at.
                  tile[y * tileWidth + x] = pixels[Conversions.doubleToInt(((double)(x + left + offsetX) + 0.5D) * scaleX) - rect.getX() + (Conversions.doubleToInt(((double)(y + top + offsetY) + 0.5D) * scaleY) - rect.getTop()) * srcStride];
               }
            }

            Rect2 tileRect = new Rect2(tileX, tileY, tileWidth, tileHeight);
            delegate.renderGlyphs(tileRect, tile, tileRect.getLocation(), new Point2(tileRect.getRight(), tileRect.getBottom()));
            done += tileWidth * tileHeight;
            // Multi-row tiles advance downward; one-row tiles advance right and wrap to the next
            // row, as in LanczosResampler.filterLine.
            if (tileHeight > 1) {
               offsetY += tileHeight;
            } else {
               offsetX += tileWidth;
               if (offsetX >= clipped.getWidth()) {
                  ++offsetY;
                  tileWidth = chunk.getOffset();
                  offsetX = 0;
               }
            }
         }

         // Runs only when the mapped area is not empty.
         this.getCache().gcIfLowMemory();
      }

   }
}
