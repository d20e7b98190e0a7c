/*
 * Describes JPEG extended hierarchical processes 16 and 18; the constructor sets UID, display name
 * and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

/**
 * JPEG Extended, Hierarchical (Processes 16 &amp; 18)
 */
final class JpegExtendedHierarchical1618 extends TransferSyntax {
    JpegExtendedHierarchical1618() {
        setUid("1.2.840.10008.1.2.4.59");
        setName("JPEG Extended, Hierarchical (Processes 16 & 18)");
        setKind(1);
    }
}
