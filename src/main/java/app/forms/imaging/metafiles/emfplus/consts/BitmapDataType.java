/*
 * A package-private MultiFlags subclass that names two bitmap data codes, 0 and 1, for
 * BitmapDataTypes to register.
 */
package app.forms.imaging.metafiles.emfplus.consts;

final class BitmapDataType extends app.forms.imaging.core.BitFlags.MultiFlags {

    BitmapDataType(Class enumType, Class valueType) {
        super(enumType,valueType);
        addValue("BitmapDataTypePixel", 0x0000L);
        addValue("BitmapDataTypeCompressed", 0x0001L);
    }

}
