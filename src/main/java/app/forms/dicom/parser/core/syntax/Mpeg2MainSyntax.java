/*
 * Defines a transfer syntax entry with kind 6, set at construction.
 */
package app.forms.dicom.parser.core.syntax;

final class Mpeg2MainSyntax extends TransferSyntax {
  Mpeg2MainSyntax() {
    this.setUid("1.2.840.10008.1.2.4.100");
    this.setName("MPEG2 Main Profile Main Level");
    this.setKind(6);
  }
}
