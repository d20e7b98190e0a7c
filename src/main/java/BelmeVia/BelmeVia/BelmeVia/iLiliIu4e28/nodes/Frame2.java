/*
 * A frame holds an int size and an int type. The constructor taking a frame copies both values.
 * The int constructor sets only the type, so size stays zero until setSize is called. getSize is
 * the Sized interface's accessor.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.codec.internal.BaseHolder.Sized;

import app.forms.imaging.emf.Prototype;

public class Frame2 extends Prototype implements Sized {
  public void setSize(int value) {
    size = value;
  }

  private int size;

  public Frame2() {
  }

  public Frame2(int value) {
    type = value;
  }

  public final void setType(int value) {
    type = value;
  }


  public Frame2(Frame2 frame) {
    size = frame.size;
    type = frame.type;
  }


  @Override
  public int getSize() {
    return size;
  }


  /**
   * This is the type of the frame.
   */
  private int type;

  public final int getType() {
    return type;
  }

}
