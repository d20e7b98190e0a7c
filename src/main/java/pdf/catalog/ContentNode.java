/*
 * Extends PdfStringObject with access to its children, both as Pair entries and as child nodes.
 */
package pdf.catalog;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public interface ContentNode extends PdfStringObject
{
    Pair[] getChildren();

    @Override
    PdfContext getContext();

    ContentNode[] getChildNodes();
}
