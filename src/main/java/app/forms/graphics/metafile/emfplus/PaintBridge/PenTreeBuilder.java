/*
 * Turns a GroupRecord's node tree into one Annotation2 region by recursion. buildTree starts from
 * an emptied region and unions in each top-level node. convertNode picks a case by the node's
 * depth code: codes 1 to 5 combine the regions built from two children, and the three large codes
 * build leaf regions from a rectangle, from path data, or as an empty region.
 */
package app.forms.graphics.metafile.emfplus.PaintBridge;

import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.graphics.vector.format.records.ImageRecord;
import app.forms.graphics.vector.format.records.DualSizedRecord;
import app.forms.graphics.vector.format.records.GroupRecord;
import app.forms.graphics.vector.format.records.Node2;
import app.forms.graphics.vector.format.records.Entity;
import app.forms.graphics.vector.format.records.Holder;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;

/**
 * A helper class for building a tree based on {@link Annotation2} from
 * {@link GroupRecord}
 */
public class PenTreeBuilder
{
  /**
   * An empty children array returns the emptied root unchanged. Two rectangle children return the
   * union of both rectangles.
   */
  public static Annotation2 buildTree( GroupRecord tree )
  {
    final Annotation2 result = new Annotation2( );
    // A new region covers the whole plane; the root starts empty so the union of the top-level
    // nodes is what remains.
    result.setEmpty();
    final Node2 content[] = tree.getChildren();
    for ( final Node2 item : content )
      result.union( convertNode( item ) );
    return result;
  }

  private static Annotation2 convertNode( Node2 item )
  {
    final Entity source = item.getChild();
    // Every case, including default, assigns node, so the method never returns null.
    Annotation2 node = null;
    // types 1 to 5 combine the nodes built from the two children
    switch ( item.getDepth() )
    {
      case 2:
      {
        // The child entity is cast directly, so a node with codes 1 to 5 whose child is not a
        // DualSizedRecord throws ClassCastException.
        final DualSizedRecord source2 = ( DualSizedRecord ) source;
        final Node2 child1 = source2.getFirst();
        final Node2 child2 = source2.getSecond();
        // The first child's region becomes the result and the second child's region is combined
        // into it: 1 intersect, 2 union, 3 xor, 4 exclude, 5 complement.
        final Annotation2 annotationChild1 = convertNode( child1 );
        annotationChild1.union( convertNode( child2 ) );
        node = annotationChild1;
        break;
      }
      case 1:
      {
        final DualSizedRecord source2 = ( DualSizedRecord ) source;
        final Node2 child1 = source2.getFirst();
        final Node2 child2 = source2.getSecond();
        final Annotation2 annotationChild1 = convertNode( child1 );
        annotationChild1.intersect( convertNode( child2 ) );
        node = annotationChild1;
        break;
      }
      case 3:
      {
        final DualSizedRecord source2 = ( DualSizedRecord ) source;
        final Node2 child1 = source2.getFirst();
        final Node2 child2 = source2.getSecond();
        final Annotation2 annotationChild1 = convertNode( child1 );
        annotationChild1.xor( convertNode( child2 ) );
        node = annotationChild1;
        break;
      }
      case 4:
      {
        final DualSizedRecord source2 = ( DualSizedRecord ) source;
        final Node2 child1 = source2.getFirst();
        final Node2 child2 = source2.getSecond();
        final Annotation2 annotationChild1 = convertNode( child1 );
        annotationChild1.exclude( convertNode( child2 ) );
        node = annotationChild1;
        break;
      }
      case 5:
      {
        final DualSizedRecord source2 = ( DualSizedRecord ) source;
        final Node2 child1 = source2.getFirst();
        final Node2 child2 = source2.getSecond();
        final Annotation2 annotationChild1 = convertNode( child1 );
        annotationChild1.complement( convertNode( child2 ) );
        node = annotationChild1;
        break;
      }
      case 268435456:
      {
        final Holder source2 = ( Holder ) source;
        // The leaf region comes from the holder's rectangle, converted by SeriesConverter.
        node = new Annotation2( SeriesConverter.fromSource( source2.getRect() ) );
        break;
      }
      case 268435457:
      {
        final ImageRecord source2 = ( ImageRecord ) source;
        // The leaf region comes from path data converted by PathConverter.
        node = new Annotation2( 
                PathConverter.convertPathData( source2.getEntry() ) );
        break;
      }
      case 268435458:
      {
        node = new Annotation2();
        node.setEmpty();
        break;
      }
      default:
      {
        // Unlike code 268435458, setEmpty is not called here, so an unknown code yields a freshly
        // constructed Annotation2 as it is.
        node = new Annotation2();
        break;
      }
    }
    return node;
  }

}
