package app.forms.core.internal.port.system.geometry;

import app.forms.lib.common.graphics.core.drawing.SolidBrush;
/**
 * Lazily created shared brushes. The check-then-assign is not synchronized, so concurrent first
 * calls may each build an instance.
 */
public final class PaintPresets {
    private static SolidBrush firstInstance;
    private static SolidBrush secondInstance;

    /**
     * getPrimary uses secondInstance and getSecondary uses firstInstance; the field names are
     * crossed relative to the getters.
     */
    public static TransformablePaint getPrimary() {
        if (secondInstance == null)
            secondInstance = new SolidBrush(NamedColor.primary().getValue());

        return secondInstance;
    }

    public static TransformablePaint getSecondary() {
        if (firstInstance == null)
            firstInstance = new SolidBrush(NamedColor.secondary().getValue());

        return firstInstance;
    }
}
