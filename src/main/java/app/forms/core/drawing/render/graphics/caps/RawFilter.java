/*
 * Adapts an arrowhead wedge to the side-drawer interface, passing serialize to the wedge's
 * serialize and deserialize to its deserialize with the same arguments.
 */
package app.forms.core.drawing.render.graphics.caps;

import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.forms.imaging.internal.core.curves.Edge;
import app.forms.graphics.vector.core.arrowheads.ArrowheadWedge;

import java.awt.geom.AffineTransform;

public class RawFilter implements ArrowSideDrawer {
  private final ArrowheadWedge wedge;

  /**
   * One wedge is built here from size and transform and is shared by every later call.
   */
  public RawFilter(float size, AffineTransform xform) {
    wedge = new ArrowheadWedge(size, xform);
  }

  @Override
  public void serialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side) {
    wedge.serialize(path, margin, side);
  }

  @Override
  public void deserialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side) {
    wedge.deserialize(path, margin, side);
  }
}
