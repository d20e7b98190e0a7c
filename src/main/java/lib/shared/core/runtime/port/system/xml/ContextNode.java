package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;

/**
 * The namespace bindings in force while a document is read or a node is queried: prefix to
 * namespace URI, in nested scopes. pushScope opens a scope for an element, put binds a prefix in
 * the current scope, popScope drops the bindings made since the matching pushScope. The prefixes
 * "xml" and "xmlns" are always bound to their fixed URIs, and the empty prefix starts bound to no namespace ("").
 */
public class ContextNode implements NamespaceSupport {
    private final TextTransform nameTable;
    /** Bindings, oldest first: {prefix, uri}; a null entry marks the start of a scope. */
    private final ArrayList<String[]> bindings = new ArrayList<>();

    public ContextNode(TextTransform nameTable) {
        this.nameTable = nameTable;
    }

    /** The name table of the reader or document this manager serves. */
    public TextTransform getNameTable() {
        return nameTable;
    }

    /** Binds prefix (the empty string for the default namespace) to uri in the current scope. */
    public void put(String prefix, String uri) {
        // Nulls are refused here, so the lookup loop can compare b[0] and return b[1] without
        // checks.
        if (prefix == null || uri == null) {
            throw new IllegalArgumentException(prefix == null ? "prefix" : "uri");
        }
        // A put before any pushScope lands below every scope marker, and no popScope that finds a
        // marker will drop it.
        bindings.add(new String[] { prefix, uri });
    }

    /** The URI bound to prefix in the innermost scope that binds it, or null when none does. */
    @Override
    public String lookupNamespace(String prefix) {
        if (prefix == null) {
            return null;
        }
        // The fixed prefixes are answered before the bindings, so a put for "xml" or "xmlns" never
        // changes their lookup.
        if ("xml".equals(prefix)) {
            return "http://www.w3.org/XML/1998/namespace";
        }
        if ("xmlns".equals(prefix)) {
            return "http://www.w3.org/2000/xmlns/";
        }
        // Searching from newest to oldest lets an inner scope shadow an outer one. Example: push,
        // put("a","u1"), push, put("a","u2") gives "u2" for "a". After one popScope it gives "u1".
        for (int i = bindings.size() - 1; i >= 0; i--) {
            String[] b = bindings.get(i);
            if (b != null && b[0].equals(prefix)) {
                return b[1];
            }
        }
        // An unbound empty prefix means no namespace ("") rather than unknown (null).
        return prefix.length() == 0 ? "" : null;
    }

    /** Opens a scope; bindings put from now on are dropped by the next popScope. */
    public void pushScope() {
        // The null entry is the scope marker that popScope searches for.
        bindings.add(null);
    }

    /** Closes the innermost scope; false when there was no open scope. */
    public boolean popScope() {
        // This removes entries from the newest end up to and including the first marker. With no
        // marker, it removes every binding and returns false.
        for (int i = bindings.size() - 1; i >= 0; i--) {
            if (bindings.remove(i) == null) {
                return true;
            }
        }
        return false;
    }
}
