package app.forms.core.drawing.emfplus;

/** Registry for identifiers related to EMF+ bitmap data types. */
public final class BitmapDataTypeRegistry
  extends app.forms.imaging.core.BitFlags {

  static {
    // Registration runs once, when this class is first initialized; values are typed as Integer.
    register(new BitmapDataType(
      BitmapDataTypeRegistry.class, Integer.class));
  }

  /**
   * The private constructor keeps this registry from being instantiated; it exists only for its
   * static registration.
   */
  private BitmapDataTypeRegistry() { /* Intentionally left blank. */ }

}
