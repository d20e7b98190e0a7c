/*
 * Describes JPEG full-progression nonhierarchical processes 10 and 12; the constructor sets its
 * UID, display name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

/**
 * JPEG Full Progression, Nonhierarchical (Processes 10 &amp;
 * 12)
 */
final class JpegFullProgressionNonhierarchical1012 extends TransferSyntax {
    JpegFullProgressionNonhierarchical1012() {
        setUid("1.2.840.10008.1.2.4.55");
        setName("JPEG Full Progression, Nonhierarchical (Processes 10 & 12)");
        setKind(1);
    }
}
