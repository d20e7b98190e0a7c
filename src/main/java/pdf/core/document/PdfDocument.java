/*
 * Defines the document model that the handle passes to writers: catalog and page tree, values read
 * from the trailer such as ID, info and encryption, a modified flag, a kept compression choice and
 * an open check.
 */
package pdf.core.document;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfVersion;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import pdf.catalog.NodeContext;
import pdf.catalog.PageTarget;
import pdf.catalog.PdfArray;

public interface PdfDocument extends PdfObjectSource {
    void setModified(boolean z);

    PageTarget getCatalog();

    NodeContext getXref2();

    boolean isPdfA();

    @Override
    PdfContext getContext();

    PdfVersion getHeader();

    SequenceNode getId();

    void setInfo(PdfStringObject pdfStringObject);

    /**
     * The shown implementation returns the trailer's Encrypt entry as a dictionary, or null when
     * there is none.
     */
    PdfDictionary getNullObject();

    boolean isModified();

    PdfArray getPages();

    PdfStringObject getInfo();

    /** Keeps the compression choice for the writer. */
    void setOptimized(boolean value);

    /** True while the document is open (not yet disposed). */
    boolean isReady();
}
