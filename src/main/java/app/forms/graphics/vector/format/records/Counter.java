/*
 * ShapeBase subtype holding one int value, stored and returned unchanged with no range check.
 */
package app.forms.graphics.vector.format.records;

public final class Counter extends ShapeBase {
    private int value;

    public final
    int
    getValue
    (
 )
    {
        return value;
    }

    public final
    void
    setValue
    (int
     value)
    {
        this.value = value;
    }
}
