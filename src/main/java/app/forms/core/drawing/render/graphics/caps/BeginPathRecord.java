/*
 * Implements both interface methods with empty bodies, so selecting this drawer leaves the path
 * sink unchanged for every margin and either side.
 */
package app.forms.core.drawing.render.graphics.caps;

import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.forms.imaging.internal.core.curves.Edge;

public class BeginPathRecord implements ArrowSideDrawer {
  @Override
  public void serialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side) {
  }

  @Override
  public void deserialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side) {
  }
}
