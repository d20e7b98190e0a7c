/*
 * Registers display names for the rendering intent codes 0 to 3 and for an Undefined code in a
 * static initializer. This lets FlagRegistry turn codes into names. The private constructor means
 * the class is never instantiated.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.FlagRegistry;

public final class RenderingIntent extends FlagRegistry {

    static {
        register(new FlagRegistry.ValueFormatter(RenderingIntent.class, Integer.class) {
            {
                this.addValue("Perceptual", 0L);
                this.addValue("RelativeColorimetric", 1L);
                this.addValue("Saturation", 2L);
                this.addValue("AbsoluteColorimetric", 3L);
                this.addValue("Undefined", 1061109567L);
            }
        });
    }

    private RenderingIntent() {}
}
