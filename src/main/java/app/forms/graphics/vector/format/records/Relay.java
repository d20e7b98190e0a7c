/*
 * Entity that pairs a ScopeRecord, held by reference, with an int depth. Both are stored as given,
 * with no checks.
 */
package app.forms.graphics.vector.format.records;

public class Relay extends Entity {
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
}
