package lib.shared.core.runtime.port.system.xml;

import java.util.LinkedHashMap;

/**
 * The general entity declarations (<!ENTITY name ...>) of a document type (ParseContext), by name, in declaration order. The first
 * declaration of a name is binding; later ones for the same name are ignored.
 */
final class SymbolTable {
    private final ParseContext root;
    private final LinkedHashMap<String, SymbolEntry> decls = new LinkedHashMap<>();

    SymbolTable(ParseContext root) {
        this.root = root;
    }

    ParseContext getRoot() {
        return root;
    }

    /** Adds decl under name unless name is declared already; true when it was added. */
    public boolean add(String name, SymbolEntry decl) {
        // The first declaration wins: a repeat is not stored and the method returns false.
        if (decls.containsKey(name)) {
            return false;
        }
        decls.put(name, decl);
        return true;
    }

    public SymbolEntry get(String name) {
        return decls.get(name);
    }

    public int size() {
        return decls.size();
    }

    /** The declarations in declaration order. */
    public java.util.Collection<SymbolEntry> values() {
        // A live view of the map: later additions appear in it, and adding while iterating over it
        // throws ConcurrentModificationException.
        return decls.values();
    }

    /** The entity declared under name, or null. */
    public SymbolEntry find(String name) {
        // Same as get.
        return get(name);
    }
}
