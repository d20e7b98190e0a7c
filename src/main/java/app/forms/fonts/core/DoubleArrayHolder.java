/*
 * Holds a double array by reference: setValues stores it and getValues returns that same array.
 */
package app.forms.fonts.core;

final class DoubleArrayHolder {
    private double[] values;

    public final void setValues(double[] values) {
        this.values = values;
    }

    public final double[] getValues() {
        return values;
    }
}
