package app.forms.core.drawing.emfplus;

/** Registry for identifiers related to EMF+ image data types. */
public final class ImageDataTypeRegistry
  extends app.forms.imaging.core.BitFlags {

  static {
    // Runs once at class initialization; image data type codes use Integer as the base.
    register(new ImageDataType(ImageDataTypeRegistry.class, Integer.class));
  }

  private ImageDataTypeRegistry() { /* Intentionally left blank. */ }

}
