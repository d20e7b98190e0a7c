/*
 * Lets a caller pick a full write or an incremental update, then dispose.
 */
package pdf.core.document;

import app.forms.runtime.core.system.Disposable2;

public interface PdfWriter extends Disposable2 {
    void writeFull();

    void update();
}
