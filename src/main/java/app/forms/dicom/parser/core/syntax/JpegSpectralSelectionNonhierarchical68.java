/*
 * Describes JPEG spectral-selection nonhierarchical processes 6 and 8; the constructor sets its
 * UID, display name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

/**
 * JPEG Spectral Selection, Nonhierarchical (Processes 6 &amp; 8)
 */
final class JpegSpectralSelectionNonhierarchical68 extends TransferSyntax {
    JpegSpectralSelectionNonhierarchical68() {
        setUid("1.2.840.10008.1.2.4.53");
        setName("JPEG Spectral Selection, Nonhierarchical (Processes 6 & 8)");
        setKind(1);
    }
}
