/*
 * Defines a transfer syntax entry with kind 2, as Jpeg2000LosslessSyntax does.
 */
package app.forms.dicom.parser.core.syntax;

final class Jpeg2000Syntax extends TransferSyntax {
  Jpeg2000Syntax() {
    this.setUid("1.2.840.10008.1.2.4.91");
    this.setName("JPEG 2000 Image Compression");
    this.setKind(2);
  }
}
