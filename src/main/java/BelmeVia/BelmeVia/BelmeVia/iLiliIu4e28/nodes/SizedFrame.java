/*
 * Abstract Frame2 base whose constructors either set the frame type or copy size and type from
 * another frame.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public abstract class SizedFrame extends Frame2 {
  protected SizedFrame(int value) {
    super(value);
  }

  protected SizedFrame(Frame2 frame) {
    super(frame);
  }
}
