/*
 * Defines a transfer syntax entry, fixing its UID, display name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegLossless29Syntax extends TransferSyntax {
  JpegLossless29Syntax() {
    this.setUid("1.2.840.10008.1.2.4.66");
    this.setName("JPEG Lossless, Nonhierarchical (Process 29)");
    this.setKind(1);
  }
}
