package lib.shared.core.runtime.port.system.xml;

import java.util.HashMap;

/**
 * An attribute-list declaration (<!ATTLIST element ...>) of a document type: the attribute
 * definitions (EscapedText) of one element, in declaration order and by name. The first
 * definition of a name is binding.
 */
final class OwnerNode extends SyntaxNode {
    private final String name;
    private final NodeList2 definitions = new NodeList2();
    private final HashMap<String, EscapedText> byName = new HashMap<>();

    OwnerNode(ParseContext context, String name) {
        setContext(context);
        this.name = name;
    }

    /** The name of the element the attributes belong to. */
    public String getName() {
        return name;
    }

    /** The definition of the attribute name, or null when it is not declared. */
    public EscapedText getAttribute(String name) {
        return byName.get(name);
    }

    /** Adds def unless its name is defined already. */
    public void add(EscapedText def) {
        // A later definition with the same label is dropped without notice, and it does not get
        // this owner. The list and the map always hold the same definitions.
        if (!byName.containsKey(def.getLabel())) {
            byName.put(def.getLabel(), def);
            definitions.add(def);
            def.setOwner(this);
        }
    }

    public NodeList2 getDefinitions() {
        return definitions;
    }
}
