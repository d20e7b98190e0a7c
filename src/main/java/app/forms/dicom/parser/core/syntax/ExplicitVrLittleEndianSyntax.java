/*
 * Defines the transfer syntax entry for this UID, with its name and kind 0.
 */
package app.forms.dicom.parser.core.syntax;

final class ExplicitVrLittleEndianSyntax extends TransferSyntax {
  ExplicitVrLittleEndianSyntax() {
    this.setUid("1.2.840.10008.1.2.1");
    this.setName("Explicit VR Little Endian");
    this.setKind(0);
  }
}
