/*
 * Node holding a width, a height and a depth as ints, plus an int array of values, each read and
 * written through plain accessors. No shown code checks the array length against the dimensions.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Grid2 extends BaseNode2 {
  public final void setWidth(int value) {
    width = value;
  }

  
  private int width;

  public final int getDepth() {
    return depth;
  }

  
  private int depth;

  public final int getHeight() {
    return height;
  }

  public final void setHeight(int value) {
    height = value;
  }

  
  private int height;

  /**
   * Returns the held array itself, so changes made by the caller reach this grid.
   */
  public final int[] getValues() {
    return values;
  }

  public final void setDepth(int value) {
    depth = value;
  }

  public final int getWidth() {
    return width;
  }

  /**
   * Keeps the caller's reference, so the caller's later writes show through here.
   */
  public final void setValues(int[] values) {
    this.values = values;
  }

  
  private int[] values;

  public Grid2(Frame2 frame) {
    super(frame);
  }
}
