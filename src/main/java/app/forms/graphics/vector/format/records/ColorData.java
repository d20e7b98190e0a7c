/*
 * FormatProvider subtype holding a float array, which is stored and returned by reference, so
 * callers share the same array.
 */
package app.forms.graphics.vector.format.records;

public final class ColorData extends FormatProvider {
    private float[] values;

    public final
    void
    setValues
    (float
     []
     value)
    {
        this.values = value;
    }

    public final
    float
    []
    getValues
    (
 )
    {
        return values;
    }
}
