/*
 * Appends a closed outline of two cubic curves to a path sink, placed at the margin's origin and
 * shaped by its four bounds values. serialize passes the bounds as given; deserialize negates all
 * four, which mirrors the outline through the origin point.
 */
package app.forms.core.drawing.render.graphics.caps;

import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.forms.imaging.internal.core.curves.Edge;

public class ByteBuffer2 implements ArrowSideDrawer {
  // Control point factor for approximating a quarter circle with a cubic Bezier curve
  private static float CircleConstantFactor = .5522848f;

  /**
   * The width and height values act as an offset (dx, dy). The path starts at centre plus (dx,
   * dy), and the first curve ends at centre plus (-dy, dx), a quarter turn further round.
   */
  private static void drawEllipse(PathSink path, float centerX, float centerY, float width, float height, float highlightWidth, float highlightHeight) {
    path.moveTo(centerX + width, centerY + height);
    // With centre (0,0) and offset (1,0), the controls are (1, 0.5523) and (0.5523, 1) and the end
    // is (0,1), a quarter circle of radius 1.
    path.curveTo(centerX + width - height * CircleConstantFactor, centerY + height + width * CircleConstantFactor, centerX - height + width * CircleConstantFactor, centerY + width + height * CircleConstantFactor, centerX - height, centerY + width);
    path.curveTo(
            centerX + highlightHeight + highlightWidth * CircleConstantFactor, centerY - highlightWidth + highlightHeight * CircleConstantFactor,
            centerX + highlightWidth + highlightHeight * CircleConstantFactor, centerY + highlightHeight - highlightWidth * CircleConstantFactor,
            centerX + highlightWidth, centerY + highlightHeight);
    // closePath adds a straight edge from the second curve's end back to the start.
    path.closePath();
  }

  @Override
  public void serialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side) {
    drawEllipse(path, margin.origin.getX(), margin.origin.getY(), margin.bounds.left, margin.bounds.top, margin.bounds.right, margin.bounds.bottom);
  }

  @Override
  public void deserialize(PathSink path, SegmentMargin margin, Edge.ArrowSide side) {
    drawEllipse(path, margin.origin.getX(), margin.origin.getY(), -margin.bounds.left, -margin.bounds.top, -margin.bounds.right, -margin.bounds.bottom);
  }
}
