/*
 * Non-instantiable flag type; its static block registers FieldTypeValue with Integer as the
 * underlying type.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 字段数据类型.
 */
public final class FieldType extends BitFlags {
    static {
        register(new FieldTypeValue(FieldType.class, Integer.class));
    }

    /**
     * 字段数据类型.
     */
    private FieldType() {
    }
}
