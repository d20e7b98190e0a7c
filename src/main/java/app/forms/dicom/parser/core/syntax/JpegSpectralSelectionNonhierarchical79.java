/*
 * Defines a transfer syntax entry of kind 1, with its UID and display name set at construction.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegSpectralSelectionNonhierarchical79 extends TransferSyntax {
  JpegSpectralSelectionNonhierarchical79() {
    this.setUid("1.2.840.10008.1.2.4.54");
    this.setName("JPEG Spectral Selection, Nonhierarchical (Processes 7 & 9)");
    this.setKind(1);
  }
}
