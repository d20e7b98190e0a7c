/*
 * Defines the five EMF+ brush type names, valued 0 through 4, as a multi-value flag set that
 * BrushTypeRegistry registers.
 */
package app.forms.core.drawing.emfplus;

/** Enumeration-like class for EMF+ brush types. */
final class BrushType
  extends app.forms.imaging.core.BitFlags.MultiFlags {

  BrushType(Class type, Class base) {
    super(type, base);
    addValue("BrushTypeSolidColor",      0L);
    addValue("BrushTypeHatchFill",       1L);
    addValue("BrushTypeTextureFill",     2L);
    addValue("BrushTypePathGradient",    3L);
    addValue("BrushTypeLinearGradient",  4L);
  }

}
