/*
 * Registers the CodecTable names and values, typed as Integer, once when the class loads.
 */
package app.forms.imaging.codec.core.jpeg2000;

import app.forms.imaging.core.BitFlags;

public final class CodecType extends BitFlags {
    static {
        register(new CodecTable(CodecType.class, Integer.class));
    }

    private CodecType() {
    }

}
