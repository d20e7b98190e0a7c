/*
 * Defines a transfer syntax entry whose constructor sets its UID, name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegSpectral20Syntax extends TransferSyntax {
  JpegSpectral20Syntax() {
    this.setUid("1.2.840.10008.1.2.4.61");
    this.setName("JPEG Spectral Selection, Hierarchical (Processes 20 & 22)");
    this.setKind(1);
  }
}
