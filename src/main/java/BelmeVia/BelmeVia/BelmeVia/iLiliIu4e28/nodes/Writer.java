/*
 * Node with an int count and a point created with the node. The no-argument constructor passes 15
 * to ExtNode. getCursor returns the held point itself. copyCursorInto calls copyTo on the given
 * point with that cursor as argument.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;

public final class Writer extends ExtNode {
  public final void copyCursorInto(
      Point2 point) {
    point.copyTo(cursor);
  }

  public final Point2 getCursor() {
    return cursor;
  }

  private Point2 cursor = new Point2();

  public final void setCount(int value) {
    count = value;
  }


  private int count;

  public final int getCount() {
    return count;
  }


  public Writer() {
    super(15);
  }

  public Writer(Frame2 frame) {
    super(frame);
  }


}
