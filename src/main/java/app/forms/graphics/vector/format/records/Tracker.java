/*
 * Component holding three ints, first, second and third, each stored as given by its own setter
 * with no range check.
 */
package app.forms.graphics.vector.format.records;

public class Tracker extends Component {
    private int first;
    private int second;
    private int third;

    public final
    void
    setFirst
    (int
     value)
    {
        first = value;
    }

    public final
    void
    setSecond
    (int
     emitter)
    {
        this.second = emitter;
    }

    public final
    void
    setThird
    (int
     value)
    {
        third = value;
    }
}
