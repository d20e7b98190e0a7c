/*
 * Adapts an arrowhead drawer to the side-drawer interface: serialize and deserialize both pass
 * their arguments unchanged to that drawer's deserialize method.
 */
package app.forms.core.drawing.render.graphics.caps;

import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.forms.imaging.internal.core.curves.Edge;
import app.forms.graphics.vector.core.arrowheads.ArrowheadDrawer;

import java.awt.geom.AffineTransform;

public class ElementContext implements ArrowSideDrawer {
  private final ArrowheadDrawer drawer;

  /**
   * The drawer is built once from size and transform and reused by every later call, since the
   * field is final.
   */
  public ElementContext(float size, AffineTransform xform) {
    drawer = new ArrowheadDrawer(size, xform);
  }

  // Both sides are drawn the same way
  @Override
  public void serialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side) {
    drawer.deserialize(path, margin, side);
  }

  @Override
  public void deserialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side) {
    drawer.deserialize(path, margin, side);
  }
}
