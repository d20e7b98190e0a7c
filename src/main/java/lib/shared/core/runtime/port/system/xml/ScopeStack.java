package lib.shared.core.runtime.port.system.xml;

import java.util.LinkedHashMap;

/**
 * The parameter entity declarations (<!ENTITY % name ...>) of a document type (ParseContext), by name, in declaration order. The first
 * declaration of a name is binding; later ones for the same name are ignored.
 */
final class ScopeStack {
    private final ParseContext root;
    private final LinkedHashMap<String, SymbolEntry> decls = new LinkedHashMap<>();

    ScopeStack(ParseContext root) {
        this.root = root;
    }

    ParseContext getRoot() {
        return root;
    }

    /** Adds decl under name unless name is declared already; true when it was added. */
    public boolean add(String name, SymbolEntry decl) {
        // The first declaration wins: a repeat is not stored, does not replace the earlier one,
        // and the caller learns of it from the false result.
        if (decls.containsKey(name)) {
            return false;
        }
        decls.put(name, decl);
        return true;
    }

    public SymbolEntry get(String name) {
        // Null for a name that was never declared.
        return decls.get(name);
    }

    public int size() {
        return decls.size();
    }
}
