/*
 * Defines a transfer syntax entry with kind 1 and a long display name that carries a
 * default-syntax note.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegLosslessFirstOrderSyntax extends TransferSyntax {
  JpegLosslessFirstOrderSyntax() {
    this.setUid("1.2.840.10008.1.2.4.70");
    this.setName("JPEG Lossless, Nonhierarchical, First- Order Prediction(Processes 14 [Selection Value 1]):Default Transfer Syntax for Lossless JPEG Image Compression");
    this.setKind(1);
  }
}
