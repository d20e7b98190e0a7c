package app.forms.runtime.core.system.xml;

/**
 * Makes documents that share one name table (the port's XmlImplementation): a DocumentImpl built
 * without a name table of its own takes this factory's.
 */
public class ImplFactory
{
    final NamespaceResolver nameTable;

    public ImplFactory()
    {
        // Each factory made this way gets its own pool, so its documents share names only with one
        // another.
        this(new StringInternPool());
    }

    public ImplFactory(NamespaceResolver nameTable)
    {
        this.nameTable = nameTable;
    }

    /** A new empty document made by this factory. */
    public DocumentImpl createDocument()
    {
        return new DocumentImpl(this);
    }
}
