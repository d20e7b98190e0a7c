package app.forms.dicom.parser.core.syntax;

/**
 * JPEG-LS Lossy (Near- Lossless) Image Compression
 */
final class JpegLsNearLossless extends TransferSyntax {
    JpegLsNearLossless() {
        // Kind 1 is shared with the other JPEG syntaxes here.
        setUid("1.2.840.10008.1.2.4.81");
        setName("JPEG-LS Lossy (Near- Lossless) Image Compression");
        setKind(1);
    }
}
