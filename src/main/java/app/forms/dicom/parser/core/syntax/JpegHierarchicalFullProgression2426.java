/*
 * Describes JPEG full-progression hierarchical processes 24 and 26; the constructor sets its UID,
 * display name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

/**
 * JPEG Full Progression, Hierarchical (Processes 24 &amp; 26)
 */
final class JpegHierarchicalFullProgression2426 extends TransferSyntax {
    JpegHierarchicalFullProgression2426() {
        setUid("1.2.840.10008.1.2.4.63");
        setName("JPEG Full Progression, Hierarchical (Processes 24 & 26)");
        setKind(1);
    }
}
