package app.forms.runtime.core.system.xml;

/**
 * The element type declarations of a DTD, by element name.
 */
final class Derivation extends NamedDeclarationMap
{
    public Derivation(BlockCopier owner)
    {
        // owner is the DTD object model these element types are declared in.
        super(owner);
    }
}
