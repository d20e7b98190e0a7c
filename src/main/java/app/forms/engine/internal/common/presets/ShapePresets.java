/*
 * Holds a one-entry array of fontwork preset name strings.
 */
package app.forms.engine.internal.common.presets;

/**
 * Fontwork preset names.
 */
public final class ShapePresets {

    public static final String[] names = new String[] {
            "fontwork-arch-up-curve"
    };
}
