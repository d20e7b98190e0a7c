/*
 * Defines a transfer syntax entry with its UID, display name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegExtended17Syntax extends TransferSyntax {
  JpegExtended17Syntax() {
    this.setUid("1.2.840.10008.1.2.4.60");
    this.setName("JPEG Extended, Hierarchical (Processes 17 & 19)");
    this.setKind(1);
  }
}
