/*
 * Numeric PDF object readable as double, long, int or offset.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

public interface PdfNumber extends PdfObject {
    double getDoubleValue();
    long getLongValue();
    /**
     * ObjectStream reads header numbers and First through this method.
     */
    long getOffset();
    int getIntValue();
}
