package app.forms.engine.fonts;

import com.pdf.engine.api.model.PdfObject;

/**
 * A value sequence indexed by position, able to export itself as PDF objects.
 */
interface ValueSource {
    boolean equalsValueAt(int position, double limit);

    boolean covers(int position);

    boolean matchesAt(int position, double comparison);

    double valueAt(int position);

    PdfObject[] getSegments();
}
