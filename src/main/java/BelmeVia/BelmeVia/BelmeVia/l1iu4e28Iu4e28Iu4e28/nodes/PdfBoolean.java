/*
 * PDF object that exposes a boolean value.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

public interface PdfBoolean extends PdfObject {
    boolean getBooleanValue();
}
