package lib.shared.core.runtime.port.system.xml;

import java.util.LinkedHashMap;

/**
 * The attribute-list declarations (<!ATTLIST>), by element name of a document type (ParseContext), by name, in declaration order. The first
 * declaration of a name is binding; later ones for the same name are ignored.
 */
final class LookupTable {
    private final ParseContext root;
    private final LinkedHashMap<String, Object> decls = new LinkedHashMap<>();

    LookupTable(ParseContext root) {
        this.root = root;
    }

    ParseContext getRoot() {
        return root;
    }

    /** Adds decl under name unless name is declared already; true when it was added. */
    public boolean add(String name, Object decl) {
        // A repeated name neither replaces the first declaration nor changes its place in the
        // order.
        if (decls.containsKey(name)) {
            return false;
        }
        decls.put(name, decl);
        return true;
    }

    public Object get(String name) {
        return decls.get(name);
    }

    public int size() {
        return decls.size();
    }

    /** The declarations in declaration order. */
    public java.util.Collection<Object> values() {
        // This is a live view of the map, so declarations added later appear in it.
        return decls.values();
    }
}
