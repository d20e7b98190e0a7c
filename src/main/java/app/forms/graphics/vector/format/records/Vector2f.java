/*
 * Component holding x and y floats, each stored unchanged by its own setter.
 */
package app.forms.graphics.vector.format.records;

public class Vector2f extends Component {
    private float x;
    private float y;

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
        this.y = value;
    }
}
