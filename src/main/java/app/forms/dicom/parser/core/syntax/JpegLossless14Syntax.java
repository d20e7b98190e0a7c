/*
 * Defines a transfer syntax entry with its UID, display name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegLossless14Syntax extends TransferSyntax {
  JpegLossless14Syntax() {
    this.setUid("1.2.840.10008.1.2.4.57");
    this.setName("JPEG Lossless, Nonhierarchical (Processes 14)");
    this.setKind(1);
  }
}
