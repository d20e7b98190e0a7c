/*
 * Defines a transfer syntax entry with kind 5, the same kind as JpipReferencedSyntax.
 */
package app.forms.dicom.parser.core.syntax;

final class JpipReferencedDeflateSyntax extends TransferSyntax {
  JpipReferencedDeflateSyntax() {
    this.setUid("1.2.840.10008.1.2.4.95");
    this.setName("JPIP Referenced Deflate");
    this.setKind(5);
  }
}
