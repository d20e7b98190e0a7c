/*
 * Registers display names for the numeric node-type codes 0 through 17, so a code such as 15
 * formats as EndElement. The same numbering is used by the token-type switch in
 * XmlWriter.writeNode.
 */
package lib.shared.core.runtime.port.system.xml;

final class NodeType extends app.forms.runtime.core.system.FlagRegistry.ValueFormatter {

    NodeType(Class cls, Class baseCls) {
        super(cls, baseCls);
        addValue("None", 0L);
        addValue("Element", 1L);
        addValue("Attribute", 2L);
        addValue("Text", 3L);
        addValue("CDATA", 4L);
        addValue("EntityReference", 5L);
        addValue("Entity", 6L);
        addValue("ProcessingInstruction", 7L);
        addValue("Comment", 8L);
        addValue("Document", 9L);
        addValue("DocumentType", 10L);
        addValue("DocumentFragment", 11L);
        addValue("Notation", 12L);
        addValue("Whitespace", 13L);
        addValue("SignificantWhitespace", 14L);
        addValue("EndElement", 15L);
        addValue("EndEntity", 16L);
        addValue("XmlDeclaration", 17L);
    }
}
