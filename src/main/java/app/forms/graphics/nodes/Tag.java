/*
 * A named entry with a short kind code, stored in the Document's tags map by integer key. Both
 * values are kept as given, and this class adds no release handling.
 */
package app.forms.graphics.nodes;

public class Tag extends IntHolder
{
    private String name;
    private short kind;

    public final void setKind(short value)
    {
        kind = value;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }

    public final short getKind()
    {
        return kind;
    }
}
