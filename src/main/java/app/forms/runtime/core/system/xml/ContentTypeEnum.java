/*
 * Registers four named content-type flag values, TextOnly, Empty, ElementOnly and Mixed, as 0 to 3
 * on a multi-flag set.
 */
package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;

final class ContentTypeEnum extends BitFlags.MultiFlags {
    ContentTypeEnum(Class keyClass, Class valueClass) {
        super(keyClass, valueClass);
        addValue("TextOnly", 0L);
        addValue("Empty", 1L);
        addValue("ElementOnly", 2L);
        addValue("Mixed", 3L);
    }
}
