package lib.shared.core.runtime.port.system.xml;

/**
 * Resolves namespace prefixes to namespace URIs while XPath expressions and schema values are read.
 */
public interface NamespaceSupport {
    /** The namespace URI bound to prefix, or null when the prefix is not bound. */
    String lookupNamespace(String prefix);
}
