/*
 * Sets the implicit syntax UID and name; kind stays at the default 0.
 */
package app.forms.dicom.parser.core.syntax;

/**
 * Implicit VR Endian
 */
final class ImplicitVrEndian extends TransferSyntax {
    ImplicitVrEndian() {
        setUid("1.2.840.10008.1.2");
        setName("Implicit VR Endian");
    }
}
