package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FlagRegistry;

/**
 * The DOM and reader node types (None 0, Element 1, Attribute 2, Text 3 ... XmlDeclaration 17),
 * registered with their names (NodeType) so FlagRegistry.nameOf can name them.
 */
final class XmlNodeTypes extends FlagRegistry {

    static {
        // Runs once, when the class is loaded. The private constructor means the class is used
        // only through this registration.
        FlagRegistry.register(new NodeType(XmlNodeTypes.class, Integer.class));
    }

    private XmlNodeTypes() {
    }
}
