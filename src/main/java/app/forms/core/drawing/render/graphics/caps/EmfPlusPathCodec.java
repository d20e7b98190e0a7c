/*
 * Appends a closed triangle to a path sink at the margin's origin, with its vertices taken from
 * the four bounds values. deserialize negates them, which mirrors the triangle through the origin.
 */
package app.forms.core.drawing.render.graphics.caps;

import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.forms.imaging.internal.core.curves.Edge;

public class EmfPlusPathCodec implements ArrowSideDrawer {
  /**
   * The vertices are centre+(width,height), centre+(-height,width) and
   * centre+(highlightWidth,highlightHeight). For example, centre (0,0) with 2, 0, -1, 0 gives
   * (2,0), (0,2) and (-1,0).
   */
  private static void drawTriangle(PathSink path, float centerX, float centerY, float width, float height, float highlightWidth, float highlightHeight) {
    path.moveTo(centerX + width, centerY + height);
    path.lineTo(centerX - height, centerY + width);
    path.lineTo(centerX + highlightWidth, centerY + highlightHeight);
    path.closePath();
  }

  @Override
  public void serialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side) {
    drawTriangle(path, margin.origin.getX(), margin.origin.getY(), margin.bounds.left, margin.bounds.top, margin.bounds.right, margin.bounds.bottom);
  }

  @Override
  public void deserialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side) {
    drawTriangle(path, margin.origin.getX(), margin.origin.getY(), -margin.bounds.left, -margin.bounds.top, -margin.bounds.right, -margin.bounds.bottom);
  }
}
