/*
 * Holds the table of known transfer syntaxes and looks one up by UID, falling back to a fresh
 * unknown entry with kind 8.
 */
package app.forms.dicom.parser.core.syntax;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class TransferSyntaxes {
  /**
   * Array order matters for lookup, since fromUid returns the first entry whose UID matches.
   */
  public static final TransferSyntax[] SYNTAXES = new TransferSyntax[] {
    new ImplicitVrEndian(),
    new ExplicitVrLittleEndianSyntax(),
    new DeflatedExplicitVrSyntax(),
    new ExplicitVrBigEndian(),
    new JpegRetiredImplicitVrEndian(),
    new ImplicitVrEndianSyntax(),
    new JpegExtended35Syntax(),
    new JpegSpectralSelectionNonhierarchical68(),
    new JpegSpectralSelectionNonhierarchical79(),
    new JpegFullProgressionNonhierarchical1012(),
    new JpegFullProgression11Syntax(),
    new JpegLossless14Syntax(),
    new JpegLossless15Syntax(),
    new JpegExtendedHierarchical1618(),
    new JpegExtended17Syntax(),
    new JpegSpectral20Syntax(),
    new JpegSpectral21Syntax(),
    new JpegHierarchicalFullProgression2426(),
    new JpegHierarchicalFullProgression2527(),
    new JpegLossless28Syntax(),
    new JpegLossless29Syntax(),
    new JpegLosslessFirstOrderSyntax(),
    new JpegLsLossless(),
    new JpegLsNearLossless(),
    new Jpeg2000LosslessSyntax(),
    new Jpeg2000Syntax(),
    new Jpeg2000Part2MulticomponentLossless(),
    new Jpeg2000Part2Multicomponent(),
    new JpipReferencedSyntax(),
    new JpipReferencedDeflateSyntax(),
    new RleLosslessSyntax(),
    new RfcMimeSyntax(),
    new Mpeg2MainSyntax(),
    new Mpeg4AvcHighSyntax(),
    new Mpeg4AvcHighBdSyntax()
  };

  public static TransferSyntax fromUid(final String uid) {
    // Only the query is trimmed, while both sides are upper-cased, so " 1.2.840.10008.1.2.1 "
    // still matches ExplicitVrLittleEndianSyntax.
    final String searchUid = StringUtils2.toUpper(StringUtils2.trimWhitespace(uid));
    // Linear scan over the entries in array order, so when two entries share a UID the earlier one
    // wins.
    for (TransferSyntax ts : TransferSyntaxes.SYNTAXES) {
      if (StringUtils2.equalsSafe(StringUtils2.toUpper(ts.getUid()), searchUid)) {
        return ts;
      }
    }
    // no known syntax matches: hand back a fresh placeholder entry
    final TransferSyntax ts = new TransferSyntax();
    ts.setUid("None");
    ts.setName("Unknown");
    ts.setKind(8);
    return ts;
  }
}
