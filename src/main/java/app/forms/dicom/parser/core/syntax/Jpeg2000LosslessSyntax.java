/*
 * Defines a transfer syntax entry with kind 2, shared with Jpeg2000Syntax.
 */
package app.forms.dicom.parser.core.syntax;

final class Jpeg2000LosslessSyntax extends TransferSyntax {
  Jpeg2000LosslessSyntax() {
    this.setUid("1.2.840.10008.1.2.4.90");
    this.setName("JPEG 2000 Image Compression (Lossless Only)");
    this.setKind(2);
  }
}
