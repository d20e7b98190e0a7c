/*
 * Adds the stroked outline of a Transform node to the page document, in one step during apply.
 * Nodes of other types add nothing. finish does nothing, so children are still walked by the base
 * run.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.core.lib.graphics.vector.engine.outline.PathOutliner;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Transform;

/**
 * Processor that adds the stroked outline of a node to the page document.
 */
public class DctTransform extends MapAction
{
  public DctTransform()
  {
  }

  @Override
  public void apply(final DocumentPage handler, final Node2 element)
  {
    final Transform shape = Conversions.castNullable(element, Transform.class);
    if (shape == null)
      return;

    // The outline is built from the shape's stroke and appended to whatever the document already
    // holds.
    handler.getDocument().append(PathOutliner.outlineStroke(shape));
  }

  @Override
  public void finish(final DocumentPage handler, final Node2 element)
  {
  }
}
