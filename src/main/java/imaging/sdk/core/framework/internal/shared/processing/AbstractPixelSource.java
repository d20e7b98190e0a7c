/*
 * Base for pixel sources that feed a RasterImage. A subclass decodes into an int array and records
 * the rectangle that array covers; visit then hands the requested region to the output. It passes
 * the whole array when the rectangles match and otherwise copies out the matching rows. Because
 * visit reads both pieces of state, setPixels and fillDefaultInfo must run before any visit.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.imaging.engine.image.internal.runtime.exceptions.ArithmeticBaseException;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public abstract class AbstractPixelSource implements Visitor {
  private int[] pixels;
  private Rect2 defaultInfo = new Rect2();
  protected RasterImage output;

  public AbstractPixelSource(RasterImage img) {
    this.output = img;
  }

  protected final void setPixels(int[] pixelData) {
    this.pixels = pixelData;
  }

  public abstract void decode(Rect2 region, BufferedBitmap stream, int[] buffer);

  protected final void fillDefaultInfo(Rect2 info) {
    info.copyTo(this.defaultInfo);
  }

  @Override
  public void visit(Rect2 region) {
    int top = region.getBottom();
    int leftPos = region.getTop();
    // The requested region matches the cached one, so the pixels can be written as they are.
    if (region.getX() == this.defaultInfo.getX() && leftPos == this.defaultInfo.getTop() && region.getRight() == this.defaultInfo.getRight() && top == this.defaultInfo.getBottom()) {
      this.output.process(region, this.pixels);
    } else {
      int width = region.getWidth();

      int[] regionPixels;
      // Arithmetic failures while sizing the row-major buffer are surfaced to callers as
      // OutOfMemoryError.
      try {
        regionPixels = new int[(int)((long)width * region.getHeight())];
      } catch (ArithmeticBaseException e) {
        throw new OutOfMemoryError();
      } catch (ArithmeticException e) {
        throw new OutOfMemoryError();
      }

      int[] sourcePixels = this.pixels;
      int offset = region.getX() - this.defaultInfo.getX();

      // Each row y is read from (y - cached top) * cached width + offset. With the cache at x 10,
      // top 20, width 100 and a region at x 15, top 22, rows 22 and 23 are read from indexes 205
      // and 305. The region must lie inside the cached rectangle, or arraycopy throws.
      for (int y = leftPos; y < top; ++y) {
        System.arraycopy(sourcePixels, (y - this.defaultInfo.getTop()) * this.defaultInfo.getWidth() + offset, regionPixels, (y - leftPos) * width, width);
      }

      this.output.process(region, regionPixels);
    }

  }
}
