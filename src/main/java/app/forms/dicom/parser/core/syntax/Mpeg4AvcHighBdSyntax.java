/*
 * Defines a transfer syntax entry of kind 7, the same kind as Mpeg4AvcHighSyntax.
 */
package app.forms.dicom.parser.core.syntax;

final class Mpeg4AvcHighBdSyntax extends TransferSyntax {
  Mpeg4AvcHighBdSyntax() {
    this.setUid("1.2.840.10008.1.2.4.103");
    this.setName("MPEG-4 AVC/H.264 BD-compatible High Profile / Level 4.1");
    this.setKind(7);
  }
}
