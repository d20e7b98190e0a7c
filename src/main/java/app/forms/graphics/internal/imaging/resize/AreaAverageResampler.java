/*
 * Shrinks an image by box averaging, where each destination pixel is the mean ARGB of the block of
 * source pixels it covers. The constructor turns the scale into per-column and per-row counts of
 * source pixels. renderGlyphs either averages an image delivered in one call or, for strips, adds
 * each source row into per-column channel sums and calls writeRow when a destination row's band of
 * source rows is complete. writeRow averages the sums across each column band, sends the row to
 * the delegate and clears the sums; rowIndex, nextRowBoundary and outRow carry progress between
 * strip calls.
 */
package app.forms.graphics.internal.imaging.resize;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.core.common.lang.base.types.Conversions;

import java.util.Arrays;

public class AreaAverageResampler extends BaseResampler {

  private final int destHeight2;

  private final
  GlyphRenderer delegate2;

  private int
  nextRowBoundary;

  private int
  rowIndex;

  private final int
  srcWidth2;

  private final int
  srcHeight2;

  private final int
  destWidth2;

  /**
   * Number of source columns covered by each destination column; columns are taken left to right,
   * so each band starts where the previous one ended.
   */
  private int[]
  horizontalWeights;

  private int[]
  verticalWeights;

  /**
   * Per source column totals of each channel over the source rows of the band being built.
   */
  private int[]
  alphaSum;

  private int[]
  redSum;

  private int[]
  greenSum;

  private int[]
  blueSum;

  /**
   * Last output row, kept between writeRow calls so zero-weight rows and columns can reuse earlier
   * values.
   */
  private int[]
  outRow;

  public AreaAverageResampler(
          int srcWidth,
          int srcHeight,
          int destWidth,
          int destHeight,
          GlyphRenderer delegate,
          MemoryScope cache
  ) {
    super(srcWidth, srcHeight, destWidth, destHeight, delegate, cache);
    srcWidth2 = srcWidth;
    srcHeight2 = srcHeight;
    destWidth2 = destWidth;
    destHeight2 = destHeight;
    double widthScale = (double) destWidth / srcWidth;
    double heightScale = (double) destHeight / srcHeight;
    double invWidthScale = 1.0 / widthScale;
    double invHeightScale = 1.0 / heightScale;
    // Each weight is the difference of two consecutive scaled boundaries after conversion to int;
    // for 10 columns to 4 the inverse scale is 2.5, and a truncating conversion gives boundaries
    // 2, 5, 7, 10 and weights 2, 3, 2, 3.
    int[] widthWeights = new int[destWidth];
    int currentSrcPoint = Conversions.doubleToInt(invWidthScale);
    int prevSrcPoint = 0;
    int weightIdx = 0;
    for (int i = 1; i <= destWidth; i++) {
      widthWeights[weightIdx] = currentSrcPoint - prevSrcPoint;
      prevSrcPoint = currentSrcPoint;
      currentSrcPoint = Conversions.doubleToInt((i + 1) * invWidthScale);
      weightIdx++;
    }
    // When enlarging, the first weight can be 0 (2 columns to 4 give 0, 1, 0, 1); it is set to 1
    // and the last 1 is cleared, giving 1, 1, 0, 0, so column 0 has a source column and never
    // needs a left neighbour.
    if (widthWeights[0] == 0) {
      widthWeights[0] = 1;
      for (int i = destWidth - 1; i > 0; i--) {
        if (widthWeights[i] == 1) {
          widthWeights[i] = 0;
          break;
        }
      }
    }
    // Rows get the same weights and the same first-entry fix as columns.
    int[] heightWeights = new int[destHeight];
    currentSrcPoint = Conversions.doubleToInt(invHeightScale);
    prevSrcPoint = 0;
    weightIdx = 0;
    for (int i = 1; i <= destHeight; i++) {
      heightWeights[weightIdx] = currentSrcPoint - prevSrcPoint;
      prevSrcPoint = currentSrcPoint;
      currentSrcPoint = Conversions.doubleToInt((i + 1) * invHeightScale);
      weightIdx++;
    }
    if (heightWeights[0] == 0) {
      heightWeights[0] = 1;
      for (int i = destHeight - 1; i > 0; i--) {
        if (heightWeights[i] == 1) {
          heightWeights[i] = 0;
          break;
        }
      }
    }
    this.horizontalWeights = widthWeights;
    this.verticalWeights = heightWeights;
    delegate2 = delegate;
  }

  /**
   * Arrays are created at source width on first use and zeroed afterwards, so one set serves every
   * band.
   */
  private void resetSums() {

    if (alphaSum == null) {
      alphaSum = new int[srcWidth2];
      redSum = new int[srcWidth2];
      greenSum = new int[srcWidth2];
      blueSum = new int[srcWidth2];
    } else {
      Arrays.fill(this.alphaSum, 0);
      Arrays.fill(this.redSum, 0);
      Arrays.fill(this.greenSum, 0);
      Arrays.fill(this.blueSum, 0);
    }
  }

  /**
   * The loop body runs once for rowIndex and repeats while the next row weight is 0; such rows
   * skip averaging and resend outRow unchanged. After the last destination row it returns without
   * clearing the sums.
   */
  private void writeRow() {

    int[] vWeights = this.verticalWeights;
    int[] hWeights2 = this.horizontalWeights;

    int iy;
    int w1 = destWidth2;

    int[] a2 = alphaSum;
    int[] r2 = redSum;
    int[] g2 = greenSum;
    int[] b2 = blueSum;

    int[] outRowCopy = outRow;

    // Destination rows that cover no source rows repeat the previous output row.
    for (int rowWeight = 0; rowWeight <= 0; rowWeight = vWeights[iy]) {

      int th = vWeights[rowIndex];

      if (th > 0) {
        int j = 0;
        for (int x2 = 0; x2 < w1; x2++) {

          // j is the first source column of the band, and the band's sums are divided by tw * th;
          // for tw = 3 and th = 2 each channel total covers 6 pixels.
          int tw = hWeights2[x2];
          int cValue = j;
          int a1 = 0;
          int r1 = 0;
          int g1 = 0;
          int b1 = 0;

          for (int i = 1; i <= tw; i++) {
            a1 += a2[cValue];
            r1 += r2[cValue];
            g1 += g2[cValue];
            b1 += b2[cValue];
            cValue++;
          }

          if (tw > 0) {
            int denominator = tw * th;
            a1 /= denominator;
            r1 /= denominator;
            g1 /= denominator;
            b1 /= denominator;
            // Each channel average is masked to one byte and packed back as ARGB.
            outRowCopy[x2] = (0xFF & a1) << 24 | (0xFF & r1) << 16 | (0xFF & g1) << 8 | (0xFF & b1);
          } else if (x2 > 0) {
            outRowCopy[x2] = outRowCopy[x2 - 1];
          }

          j += tw;
        }
      }

      delegate2.renderGlyphs(new Rect2(0, rowIndex, w1, 1),
              outRowCopy, new Point2(0, rowIndex), new Point2(w1, rowIndex + 1)
      );

      iy = rowIndex + 1;
      rowIndex = iy;

      if (vWeights.length <= iy) {
        return;
      }

    }

    resetSums();
  }

  /**
   * Accumulates source pixels and forwards the area-averaged destination rows to the delegate.
   *
   * @param bounds The source region covered by {@code source}.
   * @param source The ARGB pixels of the region.
   * @param sourceOffset The first source position of the region.
   * @param sourceOffsetBounds The end source position of the region.
   */
  @Override
  public void renderGlyphs(
          Rect2 bounds,
          int[] source, Point2 sourceOffset,
          Point2 sourceOffsetBounds) {

    // A call with fewer rows than the source is one strip of a streamed image; otherwise the full
    // height is present and is averaged straight from source.
    int shh = srcHeight2;

    if (bounds.getHeight() < shh) {
      int w1 = srcWidth2;
      int w2 = destWidth2;
      int h2 = destHeight2;
      int shw = w1;
      int[] yWeights = verticalWeights;
      int outY = sourceOffset.getCoordY();

      // A strip starting at row 0 begins a new image, so the sums, output row and counters are
      // reset; later strips continue from the saved rowIndex and nextRowBoundary.
      if (outY == 0) {
        resetSums();
        outRow = new int[w2];
        rowIndex = 0;
        nextRowBoundary = yWeights[0];
      }

      int outYVal = sourceOffsetBounds.getCoordY();

      int si = 0;
      // si indexes this strip's array, which begins at the strip's first row and holds full
      // source-width rows.
      for (int sy = outY; sy < outYVal; sy++, si += shw) {

        //  If we've moved past the next row boundary, write the current row and advance the rowindex.
        if (sy >= nextRowBoundary) {
          writeRow();
          if (h2 <= rowIndex) {
            return;
          }
          // writeRow stops on a row with nonzero weight, so the new boundary skips rows of weight
          // 0.
          nextRowBoundary += yWeights[rowIndex];
        }

        for (int sx = si, i = 0, argb; sx < si + w1; sx++, i++) {

          argb = source[sx];
          // Each channel byte is added to the total for its column.
          alphaSum[i] += argb >> 24 & 0xff;
          redSum[i] += (byte) (argb >> 16) & 0xff;
          greenSum[i] += (byte) (argb >> 8) & 0xff;
          blueSum[i] += (byte) argb & 0xff;

        }

      }

      // Once the last source row has arrived, write the pending row.
      if (outYVal == srcHeight2 && rowIndex < destHeight2) {
        writeRow();
      }

    } else {

      int w1 = srcWidth2;
      int w2 = destWidth2;
      int h2 = destHeight2;
      int shw = w1;
      int[] xWeights = horizontalWeights;
      int[] yWeights = verticalWeights;
      int[] outPixels = new int[w2];

      int rowStart = 0;
      int cValue = 0;
      // rowStart is the index of the band's first source row; after summing, cValue lies h rows
      // further on, where the next band begins.
      for (int y = 0; y < h2; y++) {

        int h = yWeights[y];

        for (int x = 0, xBase = 0; x < w2; x++) {
          int tw = xWeights[x];
          cValue = rowStart;
          int a1 = 0;
          int r1 = 0;
          int g1 = 0;
          int b1 = 0;

          for (int ty = 1; ty <= h; ty++) {

            for (int tx = 1, x2 = cValue + xBase; tx <= tw; tx++, x2++) {
              int argb = source[x2];
              a1 += argb >>> 24 & 0xff;
              r1 += (byte) (argb >> 16) & 0xff;
              g1 += (byte) (argb >> 8) & 0xff;
              b1 += (byte) argb & 0xff;
            }
            cValue += shw;

          }

          // Rows of weight 0 keep the previous row's pixels in outPixels, and zero-width columns
          // copy their left neighbour.
          if (h > 0 && tw > 0) {
            int div = tw * h;
            a1 /= div;
            r1 /= div;
            g1 /= div;
            b1 /= div;
            outPixels[x] = (0xFF & a1) << 24 | (0xFF & r1) << 16 | (0xFF & g1) << 8 | (0xFF & b1);
          } else if (tw <= 0 && x > 0) {
            outPixels[x] = outPixels[x - 1];
          }

          xBase += tw;
        }

        delegate2.renderGlyphs(new Rect2(0, y, w2, 1), outPixels, new Point2(0, y), new Point2(w2, y + 1));
        rowStart = cValue;
      }

    }

    // Both paths end with the memory scope's gcIfLowMemory check.
    getCache().gcIfLowMemory();
  }
}
