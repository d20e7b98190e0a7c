/*
 * Defines a transfer syntax entry, setting its UID, display name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegLossless15Syntax extends TransferSyntax {
  JpegLossless15Syntax() {
    this.setUid("1.2.840.10008.1.2.4.58");
    this.setName("JPEG Lossless, Nonhierarchical (Processes 15)");
    this.setKind(1);
  }
}
