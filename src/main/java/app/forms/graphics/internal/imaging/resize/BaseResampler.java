/*
 * Base for resamplers that take source pixels as a GlyphRenderer and pass their output to another
 * renderer. It holds the source and destination sizes, the delegate and the memory scope, and
 * precomputes the scale factors with their inverses. create picks a subclass from a numeric type
 * code, and mapRect maps a source rectangle to the destination pixels it covers.
 */
package app.forms.graphics.internal.imaging.resize;

import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.core.common.lang.base.types.Conversions;

public abstract class BaseResampler extends DisposableResource implements GlyphRenderer {

  private final GlyphRenderer delegate;
  private final MemoryScope cache;
  private final int srcWidth;
  private final int srcHeight;
  private final int destWidth;
  private final int destHeight;
  private final double widthScale;
  private final double heightScale;
  private final double invWidthScale;
  private final double invHeightScale;

  /**
   * widthScale and heightScale are destination over source and the inverses are source over
   * destination, so 10 source columns to 5 give 0.5 and 2.
   */
  protected BaseResampler(
      int srcWidth,
      int srcHeight,
      int destWidth,
      int destHeight,
      GlyphRenderer delegate,
      MemoryScope cache
  ) {
    this.delegate = delegate;
    this.cache = cache;
    this.srcWidth = srcWidth;
    this.srcHeight = srcHeight;
    this.destWidth = destWidth;
    this.destHeight = destHeight;
    this.widthScale = (double) destWidth / srcWidth;
    this.heightScale = (double) destHeight / srcHeight;
    this.invWidthScale = 1.0 / widthScale;
    this.invHeightScale = 1.0 / heightScale;
  }

  /**
   * Creates a <code>BaseResampler</code> instance.
   * @param resizeType - The resize algorithm kind.
   * @param srcWidth - The source area width.
   * @param srcHeight - The source area height.
   * @param destWidth - The required destination width.
   * @param destHeight - The required destination height.
   * @param delegate - The receiver of the resampled pixels.
   * @param cache - The buffers scope.
   * @return - The <code>BaseResampler</code> instance.
   */
  public static BaseResampler create(
          int resizeType,
          int srcWidth,
          int srcHeight,
          int destWidth,
          int destHeight, GlyphRenderer delegate,
          MemoryScope cache
  ) {
    // Codes 6 to 10 each select one class; codes 1 to 5 all build AlignedResampler, which receives
    // the code to place its window, and any other code throws.
    BaseResampler resampler;
    switch (resizeType) {
      case 6:
        resampler = new LanczosResampler(srcWidth, srcHeight, destWidth, destHeight, delegate, cache);
        break;
      case 7:
        resampler = new TiledNearestResampler(srcWidth, srcHeight, destWidth, destHeight, delegate, cache);
        break;
      case 8:
        resampler = new CopyTileFilter(srcWidth, srcHeight, destWidth, destHeight, delegate, cache);
        break;
      case 9:
        resampler = new BilinearTileFilter(srcWidth, srcHeight, destWidth, destHeight, delegate, cache);
        break;
      case 10:
        resampler = new AreaAverageResampler(srcWidth, srcHeight, destWidth, destHeight, delegate, cache);
        break;
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        resampler = new AlignedResampler(resizeType, srcWidth, srcHeight, destWidth, destHeight, delegate, cache);
        break;
      default:
        throw new ArgumentOutOfRangeException(
            "resizeType", "The resize type is not supported.");
    }
    return resampler;
  }

  /**
   * Returns the destination columns and rows whose pixel centres, scaled back by the inverse
   * factor and cast to int, fall inside rect. Each edge is first rounded from the scaled edge,
   * then moved by at most one step after testing the centre just inside or outside it.
   */
  public Rect2 mapRect(Rect2 rect) {
    int x2 = Conversions.doubleToInt(rect.getRight() * widthScale + 0.5);
    int x1 = Conversions.doubleToInt(rect.getX() * widthScale + 0.5);
    // For 10 columns to 5 and x from 3 to 7, x1 starts at 2 and x2 at 4; column 1's centre maps to
    // 3, so x1 drops to 1, and column 3's centre maps to 7, not below the right edge, so x2 drops
    // to 3, giving columns 1 and 2.
    if ((int) ((x1 + 0.5) * invWidthScale) < rect.getX())
      x1++;
    if (x1 > 0 && (int) ((x1 - 0.5) * invWidthScale) == rect.getX())
      x1--;
    if ((int) ((x2 - 0.5) * invWidthScale) >= rect.getRight())
      x2--;
    // x2 only grows while below destWidth, so the step cannot push it past the destination.
    if (x2 < destWidth &&
            (int) ((x2 + 0.5) * invWidthScale) < rect.getRight())
      x2++;

    // Rows repeat the column steps with the height factors.
    int y2 = Conversions.doubleToInt(rect.getBottom() * heightScale + 0.5);
    int y1 = Conversions.doubleToInt(rect.getTop() * heightScale + 0.5);
    if ((int) ((y1 + 0.5) * invHeightScale) < rect.getTop())
      y1++;
    if (y1 > 0 && (int) ((y1 - 0.5) * invHeightScale) == rect.getTop())
      y1--;
    if ((int) ((y2 - 0.5) * invHeightScale) >= rect.getBottom())
      y2--;
    if (y2 < destHeight &&
            (int) ((y2 + 0.5) * invHeightScale) < rect.getBottom())
      y2++;

    return new Rect2(x1, y1, x2 - x1, y2 - y1);
  }

  public int getDestHeight() {
    return destHeight;
  }

  public int getSrcHeight() {
    return srcHeight;
  }

  public double getWidthScale() {
    return widthScale;
  }

  public GlyphRenderer getDelegate() {
    return delegate;
  }

  public double getInvWidthScale() {
    return invWidthScale;
  }

  public int getSrcWidth() {
    return srcWidth;
  }

  public double getInvHeightScale() {
    return invHeightScale;
  }

  public double getHeightScale() {
    return heightScale;
  }

  protected final MemoryScope getCache() {
    return cache;
  }

  public int getDestWidth() {
    return destWidth;
  }

}
