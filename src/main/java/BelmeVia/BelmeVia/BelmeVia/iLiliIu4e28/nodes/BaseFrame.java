/*
 * Abstract Frame2 subclass whose sole constructor copies size and type from another frame.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public abstract class BaseFrame extends Frame2 {

  protected BaseFrame(Frame2 frame) {
    super(frame);
  }


}
