/*
 * Entity holding a float array and a separate count. Nothing checks that the count matches the
 * array length, so callers must keep the two consistent.
 */
package app.forms.graphics.vector.format.records;

public class FloatWeights extends Entity {
    private float[] values;
    private int count;

    public final
    float
    []
    getValues
    (
 )
    {
        return values;
    }

    public final
    void
    setCount
    (int
     value)
    {
        count = value;
    }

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
    int
    getCount
    (
 )
    {
        return count;
    }
}
