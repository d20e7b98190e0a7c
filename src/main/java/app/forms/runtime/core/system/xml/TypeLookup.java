package app.forms.runtime.core.system.xml;

/**
 * The general entity declarations of a DTD, by entity name.
 */
final class TypeLookup extends NamedDeclarationMap
{
    public TypeLookup(BlockCopier owner)
    {
        super(owner);
    }

    /** The entity declared under name, or null when there is none. */
    public EntityExpander lookup(String name)
    {
        Object item = getItem(name);
        // A name bound to another kind of declaration also gives null, never a ClassCastException.
        return item instanceof EntityExpander ? (EntityExpander) item : null;
    }
}
