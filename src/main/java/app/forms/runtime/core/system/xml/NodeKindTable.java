/*
 * Registers ten node kind names in a flag table for the given type and underlying type, numbered 0
 * for Root through 9 for All in the order listed.
 */
package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;

final class NodeKindTable extends BitFlags.MultiFlags {
    NodeKindTable(Class type, Class underlyingType) {
        super(type, underlyingType);
        this.addValue("Root", 0L);
        this.addValue("Element", 1L);
        this.addValue("Attribute", 2L);
        this.addValue("Namespace", 3L);
        this.addValue("Text", 4L);
        this.addValue("SignificantWhitespace", 5L);
        this.addValue("Whitespace", 6L);
        this.addValue("ProcessingInstruction", 7L);
        this.addValue("Comment", 8L);
        this.addValue("All", 9L);
    }
}
