/*
 * Node holding an array of points and a rectangle created with the node. The no-argument
 * constructor passes 5 to ExtNode. getReader returns that same rectangle. drainTo calls copyTo on
 * the given rectangle with the held one as argument.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class Stream extends ExtNode {
  public final Rect2 getReader() {
    return reader;
  }


  private Point2[] items;

  public final Point2[] getItems() {
    return items;
  }

  public final void setItems(Point2[] value) {
    items = value;
  }


  public Stream() {
    super(5);
  }

  public Stream(Frame2 frame) {
    super(frame);
  }

  public final void drainTo(
      Rect2 target) {
    target.copyTo(reader);
  }

  private Rect2 reader = new Rect2();


}
