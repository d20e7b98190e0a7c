package app.forms.runtime.core.system.xml;

/**
 * Resolves namespace prefixes while a value is read (the port's IXmlNamespaceResolver): the
 * datatypes' parse takes one, QName.parse asks it for a prefix's namespace and NamespaceContext
 * is one.
 */
public interface ValidationContext
{
    /** The namespace URI the prefix is bound to, or null when it is not bound. */
    String getUri(String prefix);
}
