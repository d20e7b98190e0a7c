/*
 * Disposable service that exposes a document state and a document and lets a stream listener be
 * attached.
 */
package pdf.core.document;

import app.forms.runtime.core.system.Disposable2;
import app.forms.core.internal.platform.system.io.AbstractStream;

public interface CacheService extends Disposable2 {
    PdfDocumentState getDataCache();

   void attachListener(AbstractStream stream);

   PdfDocument getRegistry();
}
