/*
 * Defines a transfer syntax entry with its UID, display name and kind 0.
 */
package app.forms.dicom.parser.core.syntax;

final class DeflatedExplicitVrSyntax extends TransferSyntax {
  DeflatedExplicitVrSyntax() {
    this.setUid("1.2.840.10008.1.2.1.99");
    this.setName("\tDeflated Explicit VR Little Endian");
    this.setKind(0);
  }
}
