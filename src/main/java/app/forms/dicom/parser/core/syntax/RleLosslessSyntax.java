/*
 * Defines a transfer syntax entry with UID, name and kind 3.
 */
package app.forms.dicom.parser.core.syntax;

final class RleLosslessSyntax extends TransferSyntax {
  RleLosslessSyntax() {
    this.setUid("1.2.840.10008.1.2.5");
    this.setName("RLE Lossless");
    this.setKind(3);
  }
}
