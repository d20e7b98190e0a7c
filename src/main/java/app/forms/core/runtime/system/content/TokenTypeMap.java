/*
 * Builds a BitFlags.MultiFlags mapping of ten token names to the values 0 through 9.
 */
package app.forms.core.runtime.system.content;

import app.forms.imaging.core.BitFlags;

final class TokenTypeMap extends BitFlags.MultiFlags {
    TokenTypeMap(Class type, Class valueType) {
        super(type, valueType);
        // Values follow declaration order, so MapKey is 5 and Boolean is 9.
        addValue("Binary", 0L);
        addValue("StartList", 1L);
        addValue("EndList", 2L);
        addValue("StartDict", 3L);
        addValue("EndDict", 4L);
        addValue("MapKey", 5L);
        addValue("Whitespace", 6L);
        addValue("Integer", 7L);
        addValue("Double", 8L);
        addValue("Boolean", 9L);
    }
}
