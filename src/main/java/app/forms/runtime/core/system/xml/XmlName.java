package app.forms.runtime.core.system.xml;

/**
 * A node name: namespace URI, prefix and local name. NameCache keeps one instance per distinct
 * triple; two names are equal when all three parts are equal.
 */
final class XmlName
{
    String namespaceUri;
    String prefix;
    String localName;

    XmlName(String namespaceUri, String prefix, String localName)
    {
        // Construction and reuse share one normalization, so equals and hashCode never meet a null
        // part.
        validate(namespaceUri, prefix, localName);
    }

    /** Sets the three parts (null counts as empty), so one instance can serve as a lookup key. */
    final void validate(String namespaceUri, String prefix, String localName)
    {
        this.namespaceUri = namespaceUri == null ? "" : namespaceUri;
        this.prefix = prefix == null ? "" : prefix;
        this.localName = localName == null ? "" : localName;
    }

    public String getNamespaceUri()
    {
        return namespaceUri;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getLocalName()
    {
        return localName;
    }

    /** The qualified name as the name table's own string. */
    final String qualify(NameCache names)
    {
        return names.qualify(prefix, localName);
    }

    /** "prefix:localName", or the local name alone when there is no prefix. */
    public String getQualifiedName()
    {
        // For example, prefix "xs" and local name "element" give "xs:element".
        return prefix.length() == 0 ? localName : prefix + ":" + localName;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof XmlName))
            return false;
        XmlName n = (XmlName) other;
        // The prefix is part of equality, so the same namespace and local name under two prefixes
        // are two distinct names.
        return localName.equals(n.localName) && namespaceUri.equals(n.namespaceUri) && prefix.equals(n.prefix);
    }

    @Override
    public int hashCode()
    {
        // The hash is built from the same three parts as equals. Calling validate on an instance
        // held in a hashed collection changes its hash, so the entry can no longer be found.
        return (localName.hashCode() * 31 + namespaceUri.hashCode()) * 31 + prefix.hashCode();
    }

    @Override
    public String toString()
    {
        return getQualifiedName();
    }
}
