package app.forms.core.drawing.emfplus;

/** Enumeration-like class for a set of single-bit flags. */
final class FlagSet
  extends app.forms.imaging.core.BitFlags.SingleFlags {

  FlagSet(Class type, Class base) {
    super(type, base);
    // Add flags.
    addValue("C", 0x4000L);
    addValue("R", 0x1000L);
    addValue("P", 0x0800L);
  }

}
