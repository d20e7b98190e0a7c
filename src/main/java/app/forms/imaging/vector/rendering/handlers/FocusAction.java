/*
 * Records a DoublePair node's values on the page as zoom and angle. It then adds a layer
 * translated by half of each value, in pixels. finish does nothing.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.graphics.nodes.DoublePair;
import app.forms.graphics.nodes.Node2;

/**
 * Processor that stores a node's value pair on the page and adds a translation by half of each value.
 */
public class FocusAction extends MapAction
{
  public FocusAction()
  {
  }

  @Override
  public void apply(final DocumentPage handler, final Node2 element)
  {
    final DoublePair pair = Conversions.castNullable(element, DoublePair.class);
    if (pair == null)
      return;

    // The second value becomes the zoom and the first becomes the angle, and the translation below
    // uses the same pairing.
    handler.setZoom(pair.getSecond());
    handler.setAngle(pair.getFirst());

    final AffineMatrix mat = new AffineMatrix();
    // The x offset comes from the second value and the y offset from the first; for example,
    // second = 10 and first = 4 translate by toPixels(5) and toPixels(2).
    mat.setTranslate(GeometryConverter.toPixels(pair.getSecond() / 2.0),
        GeometryConverter.toPixels(pair.getFirst() / 2.0));
    // The translation is pushed as a new layer on the drawing document.
    handler.getDocument().addLayer(mat);
  }

  @Override
  public void finish(final DocumentPage handler, final Node2 element)
  {
  }
}
