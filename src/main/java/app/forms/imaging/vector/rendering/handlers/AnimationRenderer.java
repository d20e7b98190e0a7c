/*
 * Turns a Bounds node into either an arc or a plain outline on the page's path builder. The node's
 * Y and X are read as start and end angles in radians. The visibility flag chooses between adding
 * a point marker with start and sweep, and adding the outline of the width-by-height rectangle.
 * finish does nothing.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import app.forms.render.engine.model.builder.PathBuilder;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.graphics.nodes.Bounds;
import app.forms.graphics.nodes.Node2;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * Processor for arc segments; adds an arc with start and sweep angles, or a plain outline.
 */
public class AnimationRenderer extends MapAction
{
  public AnimationRenderer()
  {
  }

  @Override
  public void apply(final DocumentPage handler, final Node2 element)
  {
    final Bounds segment = Conversions.castNullable(element, Bounds.class);
    if (segment == null)
      return;

    // radians to degrees
    float start = (float)(segment.getY() * 57.29577951308232);
    // The sweep is the end angle minus the start angle, both in degrees; for example, Y = 0 and X
    // = π/2 give start 0 and sweep 90.
    float sweep = (float)(segment.getX() * 57.29577951308232) - start;

    // A sweep smaller than 0.1 degree either way, including an end equal to the start, is drawn as
    // a full 360 degree circle.
    if (MathUtils.absFloat(sweep) < 0.1)
      sweep = 360f;

    // When visible, the node is drawn as an arc with angles; otherwise only the rectangle outline
    // is added.
    final boolean arrow = segment.isVisible();
    final PathBuilder builder = handler.getDocument();

    if (arrow)
    {
      // The height is negated to flip the vertical direction, as the y values are in the other
      // handlers.
      final FloatRectangle arc = new FloatRectangle(
          0f,
          0f,
          GeometryConverter.toPixels(segment.getWidth()),
          -GeometryConverter.toPixels(segment.getHeight()));

      builder.addPointMarker(
          arc,
          start,
          sweep);
    } else
    {
      final FloatRectangle arc = new FloatRectangle(
          0f,
          0f,
          GeometryConverter.toPixels(segment.getWidth()),
          -GeometryConverter.toPixels(segment.getHeight()));

      builder.addOutline(arc);
    }
  }

  @Override
  public void finish(final DocumentPage handler, final Node2 element)
  {
  }
}
