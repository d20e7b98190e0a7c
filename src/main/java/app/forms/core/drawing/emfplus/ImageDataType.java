package app.forms.core.drawing.emfplus;

/** Enumeration-like class for EMF+ image data types. */
final class ImageDataType
  extends app.forms.imaging.core.BitFlags.MultiFlags {

  ImageDataType(Class type, Class base) {
    super(type, base);
    // Add image data types.
    addValue("ImageDataTypeUnknown",  0L);
    // Values are consecutive from zero, so each type is one code rather than a combinable bit.
    addValue("ImageDataTypeBitmap",   1L);
    addValue("ImageDataTypeMetafile", 2L);
  }

}
