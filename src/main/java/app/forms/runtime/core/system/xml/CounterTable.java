package app.forms.runtime.core.system.xml;

/**
 * The parameter entity declarations of a DTD, by entity name.
 */
final class CounterTable extends NamedDeclarationMap
{
    public CounterTable(BlockCopier owner)
    {
        // owner is the DTD object model these entities are declared in.
        super(owner);
    }
}
