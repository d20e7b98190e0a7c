/*
 * Sized frame with an int index that starts at zero. The no-argument constructor sets the frame
 * type to 24 and leaves size zero.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Layer extends SizedFrame {
  private int index;

  public Layer() {
    super(24);
  }

  public Layer(Frame2 frame) {
    super(frame);
  }

  public final int getIndex() {
    return index;
  }

  public final void setIndex(int value) {
    index = value;
  }
}
