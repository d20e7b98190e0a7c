package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;

final class ContentTypeEnum extends BitFlags.MultiFlags {
    ContentTypeEnum(Class keyClass, Class valueClass) {
        super(keyClass, valueClass);
        // Mixed, at 3, equals Empty (1) and ElementOnly (2) combined.
        register("TextOnly", 0L);
        register("Empty", 1L);
        register("ElementOnly", 2L);
        register("Mixed", 3L);
    }
}
