/*
 * Defines a transfer syntax entry of kind 7, shared with Mpeg4AvcHighBdSyntax.
 */
package app.forms.dicom.parser.core.syntax;

final class Mpeg4AvcHighSyntax extends TransferSyntax {
  Mpeg4AvcHighSyntax() {
    this.setUid("1.2.840.10008.1.2.4.102");
    this.setName("MPEG-4 AVC/H.264 High Profile / Level 4.1");
    this.setKind(7);
  }
}
