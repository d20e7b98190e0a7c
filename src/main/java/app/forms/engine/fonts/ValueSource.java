/*
 * Contract for numeric values by position: coverage and comparison tests, value lookup and export
 * as PDF object segments.
 */
package app.forms.engine.fonts;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

interface ValueSource {
    boolean equalsValueAt(int position, double limit);

    boolean covers(int position);

    boolean matchesAt(int position, double comparison);

    double valueAt(int position);

    PdfObject[] getSegments();
}
