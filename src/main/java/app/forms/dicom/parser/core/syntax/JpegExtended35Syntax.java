/*
 * Defines a transfer syntax entry, fixing its UID, name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegExtended35Syntax extends TransferSyntax {
  JpegExtended35Syntax() {
    this.setUid("1.2.840.10008.1.2.4.52");
    this.setName("JPEG Extended (Processes 3 & 5)");
    this.setKind(1);
  }
}
