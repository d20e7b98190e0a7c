/*
 * Holds an integer code and splits it into two 4-bit parts whenever it is set.
 */
package app.forms.graphics.vector.format.records;

public final class Codes extends Marker2 {
    private int low;
    private int code;
    private int high;

    public final
    int
    getCode
    (
 )
    {
        return code;
    }

    public final
    void
    setCode
    (int
     value)
    {
        code = value;
        // For example, 0x5A gives high 5 and low 10. The masks keep both parts in 0..15, even for
        // negative codes.
        high = (code >> 4) & 0x0f;
        low = code & 0x0f;
    }
}
