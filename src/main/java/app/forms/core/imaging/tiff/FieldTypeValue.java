/*
 * Supplies the FieldType table of field data type names, numbered consecutively in the order
 * added, from Byte as 1 through Ifd as 13. No name here is given 0, so the table has thirteen
 * entries.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 存储FieldType字段枚举值.
 */
final class FieldTypeValue extends BitFlags.MultiFlags {
    FieldTypeValue(Class enumType, Class underlineType) {
        super(enumType, underlineType);
        this.addValue("Byte", 1L);
        this.addValue("Ascii", 2L);
        this.addValue("Short", 3L);
        this.addValue("Long", 4L);
        this.addValue("Rational", 5L);
        this.addValue("Sbyte", 6L);
        this.addValue("Undefined", 7L);
        this.addValue("Sshort", 8L);
        this.addValue("Slong", 9L);
        this.addValue("Srational", 10L);
        this.addValue("Float", 11L);
        this.addValue("Double", 12L);
        this.addValue("Ifd", 13L);
    }
}
