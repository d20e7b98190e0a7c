/*
 * Sized frame carrying x and y offsets that start at zero. The constructor copies only size and
 * type from the given frame, so offsets held by an Offset argument are not carried over.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Offset extends SizedFrame {
  private int offsetX;

  public final int getOffsetX() {
    return offsetX;
  }

  public final void setOffsetX(int value) {
    offsetX = value;
  }


  public final void setOffsetY(int value) {
    offsetY = value;
  }

  public final int getOffsetY() {
    return offsetY;
  }

  private int offsetY;

  public Offset(Frame2 frame) {
    super(frame);
  }
}
