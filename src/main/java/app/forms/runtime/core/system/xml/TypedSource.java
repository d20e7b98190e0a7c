package app.forms.runtime.core.system.xml;

/**
 * A reader that can hand out the parser context it reads in (name table, namespaces, document
 * type), so a reader wrapped around it reports the same context.
 */
interface TypedSource {
    /**
     * ValidatingReader passes this context on when its reader implements this interface, and
     * reports null when it does not.
     */
    ParseContext getTypeInfo();
}
