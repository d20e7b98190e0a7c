/*
 * Gates the base recursive walk on an index selector. Only IndexedNode elements are considered.
 * When a selector is given, its value must equal the node's index. A failing node is skipped
 * together with all its children.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import vendor.shaded.lib.toolkit.internal.engine.path.IntHolder;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.graphics.nodes.IndexedNode;
import app.forms.graphics.nodes.Node2;

/**
 * Processor that only processes an indexed node when it matches the selected index.
 */
public class FilterAction extends MapAction
{
  public FilterAction()
  {
  }

  /**
   * Left empty because the filtering happens in run.
   */
  @Override
  public void apply(final DocumentPage handler, final Node2 element)
  {
  }

  @Override
  public void run(final DocumentPage handler, final Node2 element, final IntHolder node)
  {
    // Other node types return here without calling super.run, so their subtree is not walked.
    final IndexedNode node2 = Conversions.castNullable(element, IndexedNode.class);
    if (node2 == null)
      return;

    // A null selector lets every indexed node through.
    if (node != null && node.getValue() != node2.getIndex())
      return;

    super.run(handler, element, node);
  }

  @Override
  public void finish(final DocumentPage handler, final Node2 element)
  {
  }
}
