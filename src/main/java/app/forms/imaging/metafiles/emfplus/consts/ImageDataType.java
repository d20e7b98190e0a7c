/*
 * Names three image data codes, 0 to 2, with 0 named unknown; ImageDataTypes registers them with
 * Integer values.
 */
package app.forms.imaging.metafiles.emfplus.consts;

final class ImageDataType extends app.forms.imaging.core.BitFlags.MultiFlags {

    ImageDataType(Class enumType, Class valueType) {
        super(enumType, valueType);
        addValue("ImageDataTypeUnknown", 0x0000L);
        addValue("ImageDataTypeBitmap", 0x0001L);
        addValue("ImageDataTypeMetafile", 0x0002L);
    }

}
