/*
 * Declares a string object with accessors for the AcroForm dictionary, name trees (read, or
 * created on demand), outlines, the structure tree root and the version. Metadata can be set from
 * an XmpPacket or from raw bytes with a compression flag, and read back either as a packet or as a
 * context provider. No behaviour is defined here; implementations supply it.
 */
package pdf.catalog;

import pdf.engine.core.model.context.ContextHolder;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.collection.XmpPacket;

public interface PageTarget extends PdfStringObject {
    PdfDictionary getAcroFormDict();

    void removeOutlines();

    void createMetadata(XmpPacket metadata, boolean b);

    PdfNamesView getNames();

    @Override
    PdfContext getContext();

    ContextProvider getMetadata();

    PdfNamesView getOrCreateNames(boolean b);

    PdfStringObject getStructTreeRoot();

    void setVersion(NamedObject attachment);

    void setMetadata(byte[] content, boolean compress);

    XmpPacket getXmpPacket();

    ContextHolder getOutlines();
}
