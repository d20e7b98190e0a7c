package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.format.reader.impl.registry.ServiceRegistry;
import vendor.shaded.lib.toolkit.internal.engine.path.IntHolder;
import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.core.collections.ResizableList;
import app.forms.graphics.nodes.Composite2;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Transform2;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * Base processor for document nodes; sets up bounds and page info, then walks the node's children.
 */
public abstract class MapAction
{
  /** Constructs a default element processor. */
  public MapAction()
  {
  }

  /**
   * Called before processing a node's children.
   *
   * @param handler the document page handler
   * @param element the node being processed
   */
  public abstract void apply(final DocumentPage handler, final Node2 element);

  /**
   * Recursively processes the given node and its children.
   *
   * @param handler the document page handler
   * @param element the node to process
   * @param parent  an optional index selector passed down to child processors
   */
  public void run(final DocumentPage handler, final Node2 element, final IntHolder parent)
  {
    // Bounds and page info are set before apply so that a subclass's apply already sees them.
    final Transform2 boundable = Conversions.castNullable(element, Transform2.class);
    // Nodes that are not Transform2 get no bounds and leave the page info unchanged.
    if (boundable != null)
    {
      // initBounds replaces the node's matrix, so convertShape below reads the new bounds, not the
      // old ones.
      initBounds(boundable, handler);

      // Without a parent brush there is nothing to convert, so the document's page info keeps its
      // earlier value.
      if (handler.getParent() != null)
      {
        final Brush brush = GeometryConverter.convertShape(handler.getParent(), boundable.getMatrix());
        handler.getDocument().setPageInfo(brush);
      }
    }

    // apply runs for every node, whether it has bounds or not.
    apply(handler, element);

    // Children are visited between apply and finish, giving each processor a before/after bracket
    // around its subtree.
    final Composite2 composite = Conversions.castNullable(element, Composite2.class);
    if (composite != null)
    {
      int index = 0;
      final ResizableList<Node2> children = composite.getChildren();
      // The size is read once, so children added to the list during the walk are not visited.
      final int childCount = children.size();
      for (; index < childCount; index++)
      {
        final Node2 child = children.get(index);
        // Children with no registered processor are skipped, along with their whole subtree.
        final MapAction childProcessor = ServiceRegistry.resolve(child);
        // parent is passed down unchanged, so every processor in the walk gets the same holder.
        if (childProcessor != null)
          childProcessor.run(handler, child, parent);
      }
    }

    // finish runs only after the whole subtree. There is no finally, so an exception in a child
    // skips it.
    finish(handler, element);
  }

  /**
   * Called after processing a node's children.
   *
   * @param handler the document page handler
   * @param element the node being processed
   */
  public abstract void finish(final DocumentPage handler, final Node2 element);

  /**
   * Initializes the bounding box for the node's boundary.
   *
   * @param boundable the boundable node to initialize
   * @param handler   the document page handler
   */
  public void initBounds(final Transform2 boundable, final DocumentPage handler)
  {
    // Width comes from the y offset and height from the negated x offset; the negation matches the
    // flipped y axis used elsewhere in these processors.
    boundable.setMatrix(new FloatRectangle(
        0f,
        0f,
        GeometryConverter.toPixels(boundable.getOffsetY()),
        -GeometryConverter.toPixels(boundable.getOffsetX())));
  }
}
