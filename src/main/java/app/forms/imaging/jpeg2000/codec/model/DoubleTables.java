/*
 * Hands out the two static DocumentCatalog arrays themselves, so every caller shares them.
 */
package app.forms.imaging.jpeg2000.codec.model;

public final class DoubleTables {

    public static double[] getFirstTable() {
        return DocumentCatalog.firstTable;
    }

    public static double[] getSecondTable() {
        return DocumentCatalog.secondTable;
    }

}
