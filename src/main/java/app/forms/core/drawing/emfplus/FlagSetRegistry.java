package app.forms.core.drawing.emfplus;

import app.forms.common.runtime.interop.system.core.Annotated;

/** Registry for single-bit flag identifiers. */
@Annotated
public final class FlagSetRegistry
  extends app.forms.imaging.core.BitFlags {

  static {
    // Flags use Short as the base type, so every bit must lie within the low 16 bits.
    register(new FlagSet(FlagSetRegistry.class, Short.class));
  }

  private FlagSetRegistry() { /* Intentionally left blank. */ }

}
