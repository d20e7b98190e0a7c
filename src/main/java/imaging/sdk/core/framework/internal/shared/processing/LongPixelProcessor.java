/*
 * Collects blocks of 64-bit samples into one array covering the image area in imageInfo, stitching
 * partial blocks into place; 32-bit glyph data is rejected with an exception.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.core.lib.engine.exceptions.XmpException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.PathRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class LongPixelProcessor implements PathRenderer {
  private long[] samples;
  private Rect2 imageInfo;
  /**
   * Gets image size.
   * @return The image size.
   */
  public Rect2 getImageInfo() {
    return imageInfo;
  }
  
  @Override
  public void renderGlyphs(Rect2 placement, int[] samples, Point2 source,
                           Point2 target) {
    throw new NotSupportedException(StringUtils2
        .concatAll(
            "The processor ",
            ReferenceUtil.classOf(this).getName(),
            " doesn't work with 32-bit data."));
  }
  
  @Override
  public void renderPath(Rect2 sampleSize, long[] samples, Point2 source,
                         Point2 target) {
    // just assign the sub array with color data to
    // keep all outer samples
    Rect2 size = this.imageInfo;
    // the sample size is a whole picture
    if (sampleSize.equals(size)) {
      // A block matching the whole image is kept by reference, not copied, and replaces any
      // earlier samples.
      this.samples = samples;
      return;
    }
    
    Rect2 rect = Rect2.intersection(size, sampleSize);
    int h = rect.getHeight();
    int w = rect.getWidth();
    
    // A block lying entirely outside the image is ignored.
    if (w <= 0 || h <= 0)
      return;
    
    // The full-size array is allocated on the first partial block; a failed allocation is rethrown
    // as XmpException.
    if (this.samples == null) {
      try {
        this.samples = new long[
            (int)((long)size.getWidth() * size.getHeight())];
      } catch (OutOfMemoryError ex) {
        throw new XmpException(
            "Cannot allocate so many bytes. Use LoadPartialPixels instead.");
      } catch (ArithmeticException ex) {
        throw new XmpException(
            "Cannot allocate so many bytes. Use LoadPartialPixels instead.");
      }
    }
    
    // Both offsets start at the first intersecting row: with sample top 10, image top 0 and width
    // 100 for both, the source starts at 0 and the target at 1000.
    int sourceOffset = (rect.getTop() - sampleSize.getTop()) * sampleSize.getWidth();
    int targetOffset = (rect.getTop() - size.getTop()) * size.getWidth();
    
    // have no outer samples
    if (sampleSize.getX() == size.getX()
        && sampleSize.getRight() == size.getRight()) {
      // Matching left and right edges make the rows contiguous in both arrays, so a single copy of
      // w*h samples suffices.
      System.arraycopy(samples, sourceOffset, this.samples, targetOffset, w * h);
    } else {
      // have outer samples, so we must write row by row
      sourceOffset += rect.getX() - sampleSize.getX();
      // With image x 0 width 100 and a block at x 20 width 30, the target start moves by 20, then
      // each row advances 30 in the source and 100 in the target.
      targetOffset += rect.getX() - size.getX();
      int increment = sampleSize.getWidth();
      int newincrement = size.getWidth();
      for (int y = 0; y < h; ++y) {
        System.arraycopy(samples, sourceOffset, this.samples, targetOffset, w);
        sourceOffset += increment;
        targetOffset += newincrement;
      }
    }
  }
}
