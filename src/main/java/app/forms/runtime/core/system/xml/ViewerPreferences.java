package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;

/**
 * Names of the XML node type codes (0 None, 1 Element ... 17 XmlDeclaration) as the readers and
 * writers of this package report them, registered for IntegerTypeRegistration.
 */
final class ViewerPreferences extends BitFlags.SingleFlags {
    ViewerPreferences(Class flagsName, Class primitive) {
        super(flagsName, primitive);
        String[] names = {"None", "Element", "Attribute", "Text", "CDATA", "EntityReference", "Entity",
                "ProcessingInstruction", "Comment", "Document", "DocumentType", "DocumentFragment", "Notation",
                "Whitespace", "SignificantWhitespace", "EndElement", "EndEntity", "XmlDeclaration"};
        for (int i = 0; i < names.length; i++) {
            this.addValue(names[i], (long) i);
        }
    }
}
