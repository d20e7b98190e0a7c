/*
 * Reads the document-level additional actions from the catalog of the source's page and keeps one
 * PdfAction per trigger. The catalog's "AA" entry supplies five entries, WS, WC, DS, WP and DP,
 * which fill the will-save, will-close, did-save, will-print and did-print fields. The page is
 * then kept as the owner handle.
 */
package app.forms;

import engine.document.DocumentHandle;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import app.forms.core.util.base.Coercions;

/**
 Class that groups the actions of the pdf.
 */
public final class DocumentActions
{
    private PdfAction didSaveAction;
    private PdfAction willSaveAction;
    private PdfAction willCloseAction;
    private PdfAction willPrintAction;
    private PdfAction didPrintAction;
    DocumentHandle owner;

    public DocumentActions(PdfDestination source)
    {
        // All five action fields stay null when the catalog has no "AA" entry.
        if (source.getPage().getCatalog().asDictionary().containsKey("AA"))
        {
            PdfDictionary aa = Coercions.castOrNull(source.getPage().getCatalog().asDictionary().getItem("AA"), PdfDictionary.class);
            // Each entry is cast to a dictionary before conversion, so an absent or non-dictionary
            // entry reaches fromDictionary as null.
            this.willSaveAction = PdfAction.fromDictionary(Coercions.castOrNull(aa.getItem("WS"), PdfDictionary.class));
            this.willCloseAction = PdfAction.fromDictionary(Coercions.castOrNull(aa.getItem("WC"), PdfDictionary.class));
            this.didSaveAction = PdfAction.fromDictionary(Coercions.castOrNull(aa.getItem("DS"), PdfDictionary.class));
            this.willPrintAction = PdfAction.fromDictionary(Coercions.castOrNull(aa.getItem("WP"), PdfDictionary.class));
            this.didPrintAction = PdfAction.fromDictionary(Coercions.castOrNull(aa.getItem("DP"), PdfDictionary.class));
        }

        // The owner is set whether or not any actions were found.
        owner = source.getPage();
    }
}
