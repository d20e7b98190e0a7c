package app.forms.runtime.core.system.xml;

/**
 * The attribute-list declarations of a DTD, by element name.
 */
final class FacetTable extends NamedDeclarationMap
{
    public FacetTable(BlockCopier owner)
    {
        // Adds nothing to NamedDeclarationMap; the owner is passed straight up.
        super(owner);
    }
}
