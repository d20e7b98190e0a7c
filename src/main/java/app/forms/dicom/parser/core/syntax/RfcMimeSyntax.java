/*
 * Defines a transfer syntax entry with its UID, display name and kind 4.
 */
package app.forms.dicom.parser.core.syntax;

final class RfcMimeSyntax extends TransferSyntax {
  RfcMimeSyntax() {
    this.setUid("1.2.840.10008.1.2.6.1");
    this.setName("RFC 2557 MIME Encapsulation");
    this.setKind(4);
  }
}
