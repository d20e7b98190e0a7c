package app.forms.runtime.core.system.xml;

/**
 * The static context an XPath name test may be compiled in: it resolves a name written as
 * "prefix:local" (or "local") to a QName whose namespace is the prefix's URI.
 */
interface PrefixResolver
{
    /**
     * The name goes in as written, prefix and colon included; splitting it is left to the
     * resolver.
     */
    QName resolve(String qualifiedName);
}
