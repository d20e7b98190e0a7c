/*
 * Defines a transfer syntax entry with its UID, display name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegLossless28Syntax extends TransferSyntax {
  JpegLossless28Syntax() {
    this.setUid("1.2.840.10008.1.2.4.65");
    this.setName("JPEG Lossless, Nonhierarchical (Process 28)");
    this.setKind(1);
  }
}
