/*
 * Loading the class registers TextCapsValues with BitFlags; no instances can be created.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.forms.imaging.core.BitFlags;

public final class TextCaps extends BitFlags {
    static {
        register(new TextCapsValues(TextCaps.class, Integer.class));
    }

    private TextCaps() {
    }

}
