/*
 * Combines PdfObject with PdfObjectSource, adding a long offset and a PdfDictionary accessor.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

public interface IndirectReference2 extends PdfObject, PdfObjectSource {

    long getOffset();

    @Override
    PdfContext getContext();

    PdfDictionary getParser();
}
