package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;

/**
 * Registers the node-kind names with values 0 to 9, in this order, with "All" last at 9.
 */
final class NodeKindTable extends BitFlags.MultiFlags {
    NodeKindTable(Class type, Class underlyingType) {
        super(type, underlyingType);
        this.register("Root", 0L);
        this.register("Element", 1L);
        this.register("Attribute", 2L);
        this.register("Namespace", 3L);
        this.register("Text", 4L);
        this.register("SignificantWhitespace", 5L);
        this.register("Whitespace", 6L);
        this.register("ProcessingInstruction", 7L);
        this.register("Comment", 8L);
        this.register("All", 9L);
    }
}
