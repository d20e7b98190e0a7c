/*
 * Entity holding x and y floats together with an int id. The coordinates are stored unchanged, so
 * NaN and infinities pass straight through.
 */
package app.forms.graphics.vector.format.records;

public final class Vector2Data extends Entity {
    private int id;
    private float x;
    private float y;

    public final
    void
    setId
    (int
     value)
    {
        id = value;
    }

    public final
    float
    getX
    (
 )
    {
        return x;
    }

    public final
    void
    setX
    (float
     value)
    {
        this.x = value;
    }

    public final
    void
    setY
    (float
     value)
    {
        y = value;
    }

    public final
    float
    getY
    (
 )
    {
        return y;
    }
}
