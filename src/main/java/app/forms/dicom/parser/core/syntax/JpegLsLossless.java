/*
 * Describes JPEG-LS lossless compression; the constructor sets UID, display name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

/**
 * JPEG-LS Lossless Image Compression
 */
final class JpegLsLossless extends TransferSyntax {
    JpegLsLossless() {
        setUid("1.2.840.10008.1.2.4.80");
        setName("JPEG-LS Lossless Image Compression");
        setKind(1);
    }
}
