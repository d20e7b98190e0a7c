/*
 * Declares two methods that take a path sink, segment margin and arrow side; implementations may
 * append geometry to the sink.
 */
package app.forms.core.drawing.render.graphics.caps;

import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.forms.imaging.internal.core.curves.Edge;

public interface ArrowSideDrawer {
  void serialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side);

  void deserialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side);
}
