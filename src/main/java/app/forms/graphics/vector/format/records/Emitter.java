/*
 * Entity that pairs a ScopeRecord with an int depth. Both are plain stored fields, and the scope
 * is kept by reference and may be null.
 */
package app.forms.graphics.vector.format.records;

public class Emitter extends Entity {
    private ScopeRecord scope;
    private int depth;

    public final
    void
    setScope
    (ScopeRecord
     value)
    {
        scope = value;
    }

    public final
    ScopeRecord
    getScope
    (
 )
    {
        return scope;
    }

    public final
    void
    setDepth
    (int
     value)
    {
        depth = value;
    }

    public final
    int
    getDepth
    (
 )
    {
        return depth;
    }
}
