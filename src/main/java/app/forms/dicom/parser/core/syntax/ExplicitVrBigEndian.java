/*
 * Fixes the explicit big-endian transfer syntax's UID, name and kind 0 at construction.
 */
package app.forms.dicom.parser.core.syntax;

/**
 * Explicit VR Big Endian
 */
final class ExplicitVrBigEndian extends TransferSyntax {
    ExplicitVrBigEndian() {
        setUid("1.2.840.10008.1.2.2");
        setName("\tExplicit VR Big Endian");
        setKind(0);
    }
}
