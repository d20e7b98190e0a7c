package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.pdf.engine.model.xref.XrefEntry;

/**
 * Represents a general object that can act as the source for a PDF string.
 * This interface can be used to provide access to document context,
 * cross-reference information, and parent relationships for strings within a PDF file.
 */

public interface PdfStringObject extends PdfObject, PdfObjectSource {

    /**
     * Gets cross-reference index for this PDF string
     * @return int
     */

    int getObjectNumber();

    /**
     * Gets the xref entry for this PDF string
     * @return XrefEntry
     */

    XrefEntry getCrossRefEntry();

    /**
     * Same check as PdfObject.isNumber: whether this object is a PDF number
     * @return Boolean
     */

    boolean isNumber();

    /**
     * Gets the context for this PDF string
     * @return PdfContext
     */

    @Override
    PdfContext getContext();

    /**
     * Gets the parent object of this PDF string
     * @return PdfObject
     */

    PdfObject resolve();

    /**
     * Specifies the indirect flag of this PDF string
     * @param indirect boolean
     */
    void setInUse(boolean inUse);

    /**
     * Gets the generation number for this PDF string
     * @return int
     */

    int getGeneration();
}
