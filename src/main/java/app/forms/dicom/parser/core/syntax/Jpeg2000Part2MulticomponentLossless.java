/*
 * Describes the lossless-only JPEG 2000 Part 2 multicomponent syntax, which shares kind 2 with the
 * other Part 2 multicomponent syntax.
 */
package app.forms.dicom.parser.core.syntax;

/**
 * JPEG 2000 Part 2 Multicomponent Image Compression (Lossless
 * Only)
 */
final class Jpeg2000Part2MulticomponentLossless extends TransferSyntax {
    Jpeg2000Part2MulticomponentLossless() {
        setUid("1.2.840.10008.1.2.4.92");
        setName("JPEG 2000 Part 2 Multicomponent Image Compression (Lossless Only)");
        setKind(2);
    }
}
