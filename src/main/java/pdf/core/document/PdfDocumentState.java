/*
 * Gives the handle the document's backing stream, its list of trailers and its current trailer,
 * plus disposal; the handle compares this stream with a save target to choose an incremental
 * update.
 */
package pdf.core.document;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.forms.runtime.core.system.Disposable2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.internal.platform.system.io.AbstractStream;

public interface PdfDocumentState extends PdfObjectSource, Disposable2 {
    @Override
    PdfContext getContext();

    AbstractStream getStream();

    NodeList2 getTrailers();

    PdfDictionary getTrailer();
}
