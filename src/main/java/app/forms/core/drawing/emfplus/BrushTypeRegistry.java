package app.forms.core.drawing.emfplus;

/** Registry for identifiers related to EMF+ brush types. */
public final class BrushTypeRegistry
  extends app.forms.imaging.core.BitFlags {

  static {
    // Registration happens on first class initialization; brush type codes are stored as Integer.
    register(new BrushType(BrushTypeRegistry.class, Integer.class));
  }

  private BrushTypeRegistry() { /* Intentionally left blank. */ }

}
