/*
 * Describes JPEG full-progression hierarchical processes 25 and 27; the constructor sets its UID,
 * display name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

/**
 * JPEG Full Progression, Hierarchical (Processes 25 &amp; 27)
 */
final class JpegHierarchicalFullProgression2527 extends TransferSyntax {
    JpegHierarchicalFullProgression2527() {
        setUid("1.2.840.10008.1.2.4.64");
        setName("JPEG Full Progression, Hierarchical (Processes 25 & 27)");
        setKind(1);
    }
}
