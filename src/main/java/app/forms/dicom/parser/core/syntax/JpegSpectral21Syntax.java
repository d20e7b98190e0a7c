/*
 * Defines a transfer syntax entry whose constructor fixes its UID, name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegSpectral21Syntax extends TransferSyntax {
  JpegSpectral21Syntax() {
    this.setUid("1.2.840.10008.1.2.4.62");
    this.setName("JPEG Spectral Selection, Hierarchical (Processes 21 & 23)");
    this.setKind(1);
  }
}
