/*
 * Defines a transfer syntax entry whose kind is 1, set at construction.
 */
package app.forms.dicom.parser.core.syntax;

final class ImplicitVrEndianSyntax extends TransferSyntax {
  ImplicitVrEndianSyntax() {
    this.setUid("1.2.840.10008.1.2.4.51");
    this.setName("Implicit VR Endian");
    this.setKind(1);
  }
}
