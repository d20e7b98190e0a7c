/*
 * Holds an x and y pair of doubles fixed at construction and read only through getters.
 */
package app.forms.fonts.core;

final class ColorRecordBase {
    private double x;
    private double y;

    public ColorRecordBase(double x, double y) {

        this.x = x;
        this.y = y;

    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }
}
