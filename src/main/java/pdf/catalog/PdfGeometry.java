package pdf.catalog;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

/**
 * Array of coordinate values, that corresponds to a generic shape in the PDF document flow.
 */
public interface PdfGeometry extends SequenceNode {
    /**
     * Coordinates of the shape's bounding edges, in the order of the interface.
     */
    double getLeft();
  
  @Override
    PdfContext getContext();
  
    double getBottom();

  @Override
    void insert(PdfObject node, int index);
  
    double getRight();

    double getTop();
}
