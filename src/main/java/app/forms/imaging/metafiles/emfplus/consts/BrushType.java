/*
 * A MultiFlags subclass that names five brush-type codes, which BrushTypes registers with Integer
 * values.
 */
package app.forms.imaging.metafiles.emfplus.consts;

final class BrushType extends app.forms.imaging.core.BitFlags.MultiFlags {

    BrushType(Class enumType, Class valueType) {
        super(enumType, valueType);
        // The codes run from 0 to 4 without gaps, so code 3 maps to BrushTypePathGradient.
        addValue("BrushTypeSolidColor", 0x0000L);
        addValue("BrushTypeHatchFill", 0x0001L);
        addValue("BrushTypeTextureFill", 0x0002L);
        addValue("BrushTypePathGradient", 0x0003L);
        addValue("BrushTypeLinearGradient", 0x0004L);
    }

}
