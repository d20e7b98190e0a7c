package app.forms.core.drawing.emfplus;

/** Enumeration-like class for EMF+ bitmap data types. */
final class BitmapDataType
  extends app.forms.imaging.core.BitFlags.MultiFlags {

  BitmapDataType(Class type, Class base) {
    super(type, base);
    // The two codes 0 and 1 are exclusive alternatives, not combinable flags.
    addValue("BitmapDataTypePixel",      0L);
    addValue("BitmapDataTypeCompressed", 1L);
  }

}
