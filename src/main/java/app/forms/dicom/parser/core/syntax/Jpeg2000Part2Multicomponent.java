/*
 * Describes the JPEG 2000 Part 2 multicomponent syntax; its constructor sets the UID, display name
 * and kind 2.
 */
package app.forms.dicom.parser.core.syntax;

/**
 * JPEG 2000 Part 2 Multicomponent Image Compression
 */
final class Jpeg2000Part2Multicomponent extends TransferSyntax {
    Jpeg2000Part2Multicomponent() {
        setUid("1.2.840.10008.1.2.4.93");
        setName("JPEG 2000 Part 2 Multicomponent Image Compression");
        setKind(2);
    }
}
