package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FlagRegistry;

/**
 * The XPath node kinds AbstractNodeCursor.getNodeType gives: Root 0, Element 1, Attribute 2,
 * Namespace 3, Text 4, SignificantWhitespace 5, Whitespace 6, ProcessingInstruction 7, Comment 8,
 * All 9; registered so FlagRegistry.nameOf can name them.
 */
final class XPathNodeType extends FlagRegistry {

    static {
        // Runs when the class loads. Values are longs matching the ints of getNodeType, and All
        // (9) is the any-node type the parser uses.
        FlagRegistry.register(new ValueFormatter(XPathNodeType.class, Integer.class) {{
            addValue("Root", 0L);
            addValue("Element", 1L);
            addValue("Attribute", 2L);
            addValue("Namespace", 3L);
            addValue("Text", 4L);
            addValue("SignificantWhitespace", 5L);
            addValue("Whitespace", 6L);
            addValue("ProcessingInstruction", 7L);
            addValue("Comment", 8L);
            addValue("All", 9L);
        }});
    }

    /**
     * The class holds only the registration, so no instances exist.
     */
    private XPathNodeType() {
    }
}
