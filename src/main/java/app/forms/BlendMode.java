/*
 * Registers the sixteen blend-mode names with their numeric codes, 0 through 15, in a static
 * block, so the mapping exists once the class is loaded. The private constructor means the class
 * is used only through its registration.
 */
package app.forms;

import app.forms.runtime.core.system.FlagRegistry;

public final class BlendMode extends FlagRegistry {

    static {
        // The anonymous subclass's instance initializer adds every name-code pair while the
        // formatter is being constructed, before register receives it.
        register(new ValueFormatter(BlendMode.class, Integer.class) {
            {
                addValue("Normal", 0L);
                addValue("Multiply", 1L);
                addValue("Screen", 2L);
                addValue("Overlay", 3L);
                addValue("Darken", 4L);
                addValue("Lighten", 5L);
                addValue("ColorDodge", 6L);
                addValue("ColorBurn", 7L);
                addValue("HardLight", 8L);
                addValue("SoftLight", 9L);
                addValue("Difference", 10L);
                addValue("Exclusion", 11L);
                addValue("Hue", 12L);
                addValue("Saturation", 13L);
                addValue("Color", 14L);
                addValue("Luminosity", 15L);
            }
        });
    }

    private BlendMode() {
    }
}
