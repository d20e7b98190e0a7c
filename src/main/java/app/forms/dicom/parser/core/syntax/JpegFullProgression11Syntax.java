/*
 * Defines a transfer syntax entry whose constructor fixes its UID, name and kind 1.
 */
package app.forms.dicom.parser.core.syntax;

final class JpegFullProgression11Syntax extends TransferSyntax {
  JpegFullProgression11Syntax() {
    this.setUid("1.2.840.10008.1.2.4.56");
    this.setName("JPEG Full Progression, Nonhierarchical (Processes 11 & 13)");
    this.setKind(1);
  }
}
