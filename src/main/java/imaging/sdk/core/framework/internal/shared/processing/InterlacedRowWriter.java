/*
 * Forwards pixel blocks to another PixelConverter after shifting each block by the offset between
 * the image canvas and the source bounds. In interlaced mode it turns the blocks into full-width
 * bands sent top to bottom: a gap above a block is sent as zero rows, a narrow block is padded to
 * the source width, and finish sends zero rows for whatever remains below. currentBottom holds the
 * next expected row and is shared by convertPixels, flushRows and finish, so finish must follow
 * the last convertPixels call.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.core.lib.engine.exceptions.XmpException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

public class InterlacedRowWriter extends DisposableResource
                                 implements PixelConverter {
  
  private final Rect2 sourceInfo = new Rect2();
  private Point2 offset = new Point2();
  /**
   * Either the caller's converter or a TileRenderer wrapping it; onRelease releases only that
   * wrapper.
   */
  private PixelConverter delegate;
  private boolean interlaced = false;
  
  private int bytesPerPixel = 0;
  private int currentBottom = 0;
  private int rowsPerPass = -1;
  /**
   * Sends a zero-filled band of the region's size and moves currentBottom past it; bytesPerPixel
   * must already have been set by an interlaced convertPixels call.
   */
  private void flushRows(Rect2 region) {
    byte[] buffer = new byte[region.getWidth() * region.getHeight() * bytesPerPixel];
    delegate.convertPixels(region.copy(), buffer, region.getLocation(),
        new Point2(region.getRight(), region.getBottom()));
    currentBottom += region.getHeight();
  }
  
  /**
   * Initializes a new instance of the {@link InterlacedRowWriter} class.
   * @param rasterImage The raster image.
   * @param settings The renderer settings.
   * @param sourceBounds The source bounds.
   * @param delegate The delegate.
   */
  public InterlacedRowWriter(RasterImage rasterImage, RenderSettings settings,
                             Rect2 sourceBounds, PixelConverter delegate) {
    this(rasterImage, settings, sourceBounds, delegate, false);
  }
  
  /**
   * Initializes a new instance of the {@link InterlacedRowWriter} class.
   * @param rasterImage The raster image.
   * @param settings The renderer settings.
   * @param sourceBounds The source bounds.
   * @param delegate The delegate.
   * @param interlace if set to <c>true</c> [interlace].
   */
  public InterlacedRowWriter (RasterImage rasterImage, RenderSettings settings,
                              Rect2 sourceBounds, PixelConverter delegate,
                              boolean interlace) {
    Rect2 imageBounds = rasterImage.createCanvas();
    // Added to every incoming rectangle; a canvas at x 0 with source bounds at x 5 gives dx of -5.
    int dx = imageBounds.getLeft() - sourceBounds.getLeft();
    int dy = imageBounds.getY() - sourceBounds.getY();
    this.offset = new Point2(dx, dy);
    sourceBounds.copyTo(sourceInfo);
    
    // With identical bounds there is no sub-region to stitch, so every block goes straight
    // through.
    interlaced = !imageBounds.equals(sourceBounds) && interlace;
    
    if (PaletteDitherer.needsDithering(rasterImage)) {
      this.delegate = new TileRenderer(rasterImage, sourceBounds, delegate, settings);
    } else
      this.delegate = delegate;
  }
  
  @Override
  public void convertPixelsWithInfo(Rect2 rect, byte[] pixels,
                                     Point2 oldLoc, Point2 newLoc, PaintState state) {
    // throw an exception if user called this instead of plain convertPixels(...)
    throw new NotImplementedException();
  }
  
  @Override
  public void convertPixels(Rect2 rect, byte[] pixels,
                            Point2 oldLoc, Point2 newLoc) {
    // The caller's rect is moved in place, so it holds the shifted coordinates after this call.
    rect.setX(rect.getLeft() + offset.getCoordX());
    rect.setY(rect.getY() + offset.getCoordY());
    
    if (!interlaced) {
      delegate.convertPixels(rect, pixels, oldLoc, newLoc);
    } else {
      // Derived from the buffer size; a 64-byte buffer for a 4 by 4 block gives 4.
      bytesPerPixel = pixels.length / (rect.getWidth() * rect.getHeight());
      
      // The first block's width is recorded and every later block must match it.
      if (rowsPerPass < 0)
        rowsPerPass = rect.getWidth();
      else if (rowsPerPass != rect.getWidth()) {
        throw new XmpException("Support only interlaced processing.");
      }
      
      // A block starting below currentBottom leaves a gap that is filled with zero rows; one
      // starting above it overlaps rows already sent and fails the check that follows.
      if (currentBottom < rect.getY())
        flushRows(new Rect2(0, currentBottom, sourceInfo.getWidth(), rect.getY() - currentBottom));
      if (currentBottom != rect.getY()) {
        throw new XmpException("Incorrect current bottom.");
      }
      
      int passHeight = rect.getHeight();
      if (rect.getWidth() < sourceInfo.getWidth()) {
        // if we have a chunk of image, instead of full
        Rect2 newRect = new Rect2(0, currentBottom, sourceInfo.getWidth(), passHeight);
        // The new buffer starts zeroed, so the padding bytes skipped around each copied row stay
        // 0.
        byte[] newBuffer = new byte[newRect.getWidth() * newRect.getHeight() * bytesPerPixel];
        int writeOffset = 0;
        int readOffset = 0;
        int prevStride = bytesPerPixel * rect.getWidth();
        
        // first, left padding
        int leftPadding = rect.getLeft() * bytesPerPixel;
        
        // second, right padding
        int rightPadding = sourceInfo.getRight() - (rect.getRight() - offset.getCoordX());
        rightPadding *= bytesPerPixel;
        
        // Each output row is laid out as left padding, one block row, then right padding, while
        // the read side advances by exactly one block row.
        for (int y = 0; y < passHeight; ++y) {
          writeOffset += leftPadding;
          System.arraycopy(pixels, readOffset, newBuffer, writeOffset, prevStride);
          writeOffset += prevStride + rightPadding;
          readOffset += prevStride;
        }
        delegate.convertPixels(newRect, newBuffer, newRect.getLocation(),
            new Point2(newRect.getRight(), newRect.getBottom()));
      } else {
        delegate.convertPixels(rect, pixels, oldLoc, newLoc);
      }
      
      currentBottom += passHeight;
    }
  }
  
  /**
   * Finishes this instance.
   */
  public void finish() {
    // Rows below the last block are sent as zeros so the delegate receives the full source height.
    if (interlaced && currentBottom < sourceInfo.getHeight()) {
      flushRows(new Rect2(0, currentBottom, sourceInfo.getWidth(),
          sourceInfo.getHeight() - currentBottom));
    }
  }
  
  @Override
  protected final void onRelease() {
    PixelConverter converter = delegate;
    
    if (converter instanceof TileRenderer) {
      ((TileRenderer)converter).release();
      delegate = null;
    }
    
    super.onRelease();
  }
}
