/*
 * Simple holder of a name, a label and an amount; each is set and read on its own, with no checks
 * or derived values.
 */
package app.forms.fonts.core;

final class Measurement {
    private String name;
    private double amount;
    private String label;

    public final String getName() {
        return name;
    }

    public final double getAmount() {
        return amount;
    }

    public final void setName(String val) {
        name = val;
    }

    public final void setAmount(double value) {
        amount = value;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String val) {
        label = val;
    }

}
