/*
 * Holds the settings of a raster codec (bit depth, rows, columns, stride, levels, phase and
 * quality) in unchecked fields with getters and setters. It also declares four abstract int
 * operations for subclasses to define.
 */
package app.forms.core.imaging.internal.common.jpeg;

public abstract class AbstractRasterCodec {
  private int bitDepth;
  private int rows;
  private int cols;
  private int phase;
  private int quality;

  /**
   * Returns the smallest shift whose power of two reaches the argument. For example, 5 gives 3,
   * because 1, 2 and 4 are below 5 and 8 is not; 0 or 1 gives 0.
   */
  protected static int ceilLog2(int rows2) {
    int shift;
    for (shift = 0; rows2 > (1 << shift); shift++) {
    }
    return shift;
  }

  public abstract int combine(int sum, int harshCost1);

  public int getBitDepth() {
    return bitDepth;
  }

  public void setBitDepth(int tempInt) {
    this.bitDepth=tempInt;
  }

  public abstract int transform(int tempInt);
private int stride;
  public int getPhase() {
    return phase;
  }

  public void setQuality(int value) {
    this.quality=value;
  }

  public abstract boolean matches(int a, int b);

  public void setStride(int stride) {
    this.stride=stride;
  }

  public int getQuality() {
    return quality;
  }

  public int getRows() {
    return rows;
  }

  public int getStride() {
    return stride;
  }

  public void setPhase(int bestPass) {
this.phase=bestPass;
  }

  public abstract int transformValue(int tempInt);
private int levels;

public void setLevels(int value) {
this.levels=value;
}

  public void setRows(int height) {
this.rows=height;
  }

  public void setCols(int width) {
this.cols=width;
  }

  public int getLevels() {
    return levels;
  }

  public int getCols() {
    return cols;
  }
}
