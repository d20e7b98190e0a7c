package lib.shared.core.runtime.port.system.xml;

/** A reader that reads with a parser context (name table, namespaces, document type). */
interface ParserContextSupport {
    /**
     * May give null when the reader was made without a context.
     */
    ElementState getNamespaceContext();
}
