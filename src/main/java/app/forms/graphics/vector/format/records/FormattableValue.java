package app.forms.graphics.vector.format.records;

/**
 * Adds an int array to the inherited count and float array; the count is not checked against it.
 */
public final class FormattableValue extends FormatProvider {
    private int[] values;

    public final void setValues(int[] value) {
        values = value;
    }

    public final int[] getValues() {
        return values;
    }
}
