package app.forms.dicom.parser.core.syntax;

/**
 * Transfer syntax 1.2.840.10008.1.2.4.50, registered under the name
 * "Implicit VR Endian".
 */
final class JpegRetiredImplicitVrEndian extends TransferSyntax {
    JpegRetiredImplicitVrEndian() {
        // Kind 1 groups this with the JPEG syntaxes, unlike the implicit syntax.
        setUid("1.2.840.10008.1.2.4.50");
        setName("Implicit VR Endian");
        setKind(1);
    }
}
