/*
 * PDF object holding a version number as a double.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

public interface PdfVersion extends PdfObject {
    void setVersion(double version);
    double getVersion();
}
