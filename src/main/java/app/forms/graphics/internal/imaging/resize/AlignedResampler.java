/*
 * Crops a destination-sized window out of a streamed source image and passes the cropped pixels on
 * without scaling. The constructor places the window by type code, and renderGlyphs is called
 * repeatedly with source strips. Each call copies the strip's overlap with the current tile into
 * pixelCache and returns early until the tile's source rows are all present. It then forwards the
 * filled chunks to the delegate, moves the cursor to the next tile and reallocates the cache for
 * what remains. dirtyRect, clipRect, the cursor and pixelCache carry this progress between calls,
 * and the cursor only moves right and down.
 */
package app.forms.graphics.internal.imaging.resize;

import app.forms.core.collections.Cursor;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.core.common.lang.base.types.Conversions;

public class AlignedResampler extends BaseResampler {

  /**
   * window is the cropped area in source coordinates, and dirtyRect is the tile being filled, also
   * in source coordinates and empty between tiles; clipRect is that tile shifted by the window
   * origin, which puts it in destination coordinates.
   */
  private Rect2
  window = new Rect2(),
  dirtyRect = new Rect2(),
  clipRect = new Rect2();

  private BufferProxy<Integer>
  pixelCache;

  /**
   * Source position of the next tile's top-left corner; it walks the window left to right, then
   * down by one tile height.
   */
  private int
  cursorY,
  cursorX;

  public AlignedResampler(
          int resizeType,
          int srcWidth,
          int srcHeight,
          int destWidth,
          int destHeight,
          GlyphRenderer delegate, MemoryScope cache
  ) {
    super(srcWidth, srcHeight, destWidth, destHeight, delegate, cache);
    Rect2 window2;
    // The first cache covers the whole destination because no tile has been taken yet.
    Rect2 buffRect = new Rect2(0, 0, getDestWidth(), getDestHeight());
    pixelCache = getCache().allocateProcessed(Integer.class, buffRect, true);
    // Codes 1 to 5 pin the window to the top-left, top-right, bottom-left or bottom-right corner,
    // or centre it; the centre uses integer division, so a 10x8 source cropped to 6x4 with code 5
    // gives a window at (2, 2).
    switch (resizeType) {
      case 1:
        window2 = new Rect2(
                0,
                0,
                getDestWidth(),
                getDestHeight()
        );
        break;
      case 2:
        window2 = new Rect2(
                getSrcWidth() - getDestWidth(),
                0,
                getDestWidth(),
                getDestHeight()
        );
        break;
      case 4:
        window2 = new Rect2(
                0,
                getSrcHeight() - getDestHeight(),
                getDestWidth(),
                getDestHeight()
        );
        break;
      case 3:
        window2 = new Rect2(
                getSrcWidth() - getDestWidth(),
                getSrcHeight() - getDestHeight(),
                getDestWidth(),
                getDestHeight()
        );
        break;
      case 5:
        window2 = new Rect2(
                (getSrcWidth() - getDestWidth()) / 2,
                (getSrcHeight() - getDestHeight()) / 2,
                getDestWidth(),
                getDestHeight()
        );
        break;
      default:
        throw new ArgumentOutOfRangeException(
                "resizeType",
                "The resize type is not supported."
        );
    }
    // The cursor starts at the window's top-left corner.
    window = window2;
    cursorX = window.getX();
    cursorY = window.getTop();
  }

  /**
   * The null check lets this run more than once; a null cache also marks the crop as finished.
   */
  private void disposeCache() {
    if (pixelCache != null) {
      pixelCache.dispose();
      pixelCache = null;
    }
  }

  @Override
  public void renderGlyphs(Rect2 bounds, int[] source, Point2 sourceOffset, Point2 sourceOffsetBounds) {
    // Once the cache is gone the whole window has been forwarded, so later strips are ignored.
    if (pixelCache != null) {
      boolean again;
      do {
        again = false;
        if (dirtyRect.isEmpty()) {
          int
                  right = cursorX + pixelCache.getPolicy().getWidth();
          Rect2 dirtyRect2;
          // A tile takes whole rows, up to the policy height and clipped to the window bottom,
          // only when the cursor is at the left edge and the policy is exactly as wide as the
          // window.
          if (cursorX == window.getX() && right == window.getRight()) {
            int bottom2 = cursorY + pixelCache.getPolicy().getHeight();
            if (bottom2 > window.getBottom()) {
              bottom2 = window.getBottom();
            }
            dirtyRect2 = new Rect2(
                    cursorX,
                    cursorY,
                    pixelCache.getPolicy().getWidth(),
                    bottom2 - cursorY
            );
          } else {
            // Otherwise the tile is a single row from the cursor to the policy width or the
            // window's right edge, whichever is smaller.
            if (right > window.getRight()) {
              right = window.getRight();
            }
            dirtyRect2 = new Rect2(cursorX, cursorY,
                    right - cursorX, 1
            );
          }
          dirtyRect = dirtyRect2;
          // Besides choosing which cache chunks to forward, clipRect's width is the row stride
          // used when writing into the cache.
          clipRect = new Rect2(
                  dirtyRect.getX() - window.getX(),
                  dirtyRect.getTop() - window.getTop(),
                  dirtyRect.getWidth(),
                  dirtyRect.getHeight()
          );
        }
        // A strip that misses the tile copies nothing but still reaches the completeness check
        // below.
        Rect2 buffBounds2 = Rect2.intersection(bounds, dirtyRect);
        if (buffBounds2.getWidth() > 0 && buffBounds2.getHeight() > 0) {
          Point2 bufferOffset = buffBounds2.getLocation();
          // Calculate location within the pixel array to start filling with new data.
          int
                  ix = bufferOffset.getCoordX() - bounds.getX(),
                  iy = bufferOffset.getCoordY() - bounds.getTop();
          // After this shift buffBounds2 gives cache positions inside the tile, while ix and iy
          // remain positions inside the strip.
          buffBounds2.translate(-dirtyRect.getX(), -dirtyRect.getTop());
          int
                  y,
                  yEnd = buffBounds2.getBottom(),
                  yStart = buffBounds2.getTop(),
                  sourceStride = bounds.getWidth(),
                  x,
                  xEnd = buffBounds2.getRight(),
                  xStart = buffBounds2.getX(),
                  destStride = clipRect.getWidth(),
                  destIndex;
          int sourceIndex;
          for (y = buffBounds2.getTop(); y < yEnd; y++) {
            // Strip rows are bounds.getWidth() apart; with bounds (0, 0, 10, 8) and a tile at (2,
            // 2, 6, 4), ix and iy are 2 and the first row starts at source index 22 and cache
            // index 0.
            sourceIndex = (iy + y - yStart) * sourceStride + ix;
            for (x = xStart; x < xEnd; x++, sourceIndex++) {
              destIndex = x + y * destStride;
              pixelCache.set(destIndex, source[sourceIndex]);
            }
          }
        }
        // Clipping the tile to the source size stops a tile that reaches past it from waiting for
        // rows that never arrive.
        Rect2 dirtyRect2 = new Rect2(0, 0, getSrcWidth(), getSrcHeight());
        Rect2 buffBounds = Rect2.intersection(dirtyRect2, this.dirtyRect);
        // Wait for more source data until the current tile is complete.
        if (!(buffBounds.getWidth() == 0 || buffBounds.getHeight() == 0) &&
                (buffBounds.getRight() > bounds.getRight() ||
                        buffBounds.getBottom() > bounds.getBottom())
        ) {
          // continue jumps to the loop test with again still false, so the method returns and
          // keeps dirtyRect for the next call.
          continue;
        }

        Rect2 empty2 = new Rect2();
        Rect2 clipRect = this.clipRect;

        // Forward the buffered chunks that fall inside the current tile.
        Cursor<BufferChunk<Integer>> bi = pixelCache.wholeBuffer(true).iterator();
        try {
          while (bi.hasNext()) {
            BufferChunk<Integer> src = bi.next();
            Rect2 destRect = Rect2.intersection(src.lock, clipRect);
            if (destRect.isEmpty()) {
              continue;
            }
            getDelegate().renderGlyphs(
                    destRect,
                    src.asInts(),
                    destRect.getLocation(),
                    new Point2(destRect.getRight(), destRect.getBottom())
            );
          }
        } finally {
          if (Conversions.isTypedIterator(bi, Disposable2.class)) {
            bi.dispose();
          }
        }

        // Reaching the window's right edge wraps the cursor to the left edge of the next band.
        cursorX += this.dirtyRect.getWidth();
        if (cursorX == window.getRight()) {
          cursorY += this.dirtyRect.getHeight();
          cursorX = window.getX();
        }
        // Copying the empty rectangle in clears dirtyRect, so the next pass builds a fresh tile.
        Rect2.empty().copyTo(this.dirtyRect);
        Rect2 disposeRect = new Rect2();
        // The remaining area is the rest of the window below the cursor when it sits at the left
        // edge, otherwise the rest of the current row.
        if (cursorX == window.getX()) {
          disposeRect = new Rect2(
                  0,
                  0,
                  window.getWidth(),
                  window.getBottom() - cursorY
          );
        } else {
          disposeRect = new Rect2(
                  0,
                  0,
                  window.getRight() - cursorX,
                  1
          );
        }
        // Nothing remains once the cursor reaches the window bottom, so the cache is dropped for
        // good.
        if (disposeRect.getWidth() <= 0 || disposeRect.getHeight() <= 0) {
          disposeCache();
        } else {
          disposeCache();
          pixelCache = getCache().allocateProcessed(Integer.class, disposeRect, true);
          // Loop again while the cursor is still inside the strip just received, or when that
          // strip reached the source's bottom-right corner, so the tiles left after the final
          // strip are still processed.
          if (cursorY < bounds.getBottom() && cursorX < bounds.getRight()
                  || bounds.getBottom() == getSrcHeight() && bounds.getRight() == getSrcWidth()) {
            again = true;
          }
        }
      } while (again);
    }
  }

  /**
   * The cache is freed before the base release runs.
   */
  @Override
  protected final void onRelease() {
    disposeCache();
    super.onRelease();
  }

}
