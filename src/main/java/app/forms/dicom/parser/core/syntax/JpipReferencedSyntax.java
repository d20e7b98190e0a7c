/*
 * Defines a transfer syntax entry of kind 5, shared with JpipReferencedDeflateSyntax.
 */
package app.forms.dicom.parser.core.syntax;

final class JpipReferencedSyntax extends TransferSyntax {
  JpipReferencedSyntax() {
    this.setUid("1.2.840.10008.1.2.4.94");
    this.setName("JPIP Referenced");
    this.setKind(5);
  }
}
