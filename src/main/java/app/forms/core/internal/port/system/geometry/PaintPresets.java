/*
 * Lazily builds two ArithmeticDecoder paints over fixed palette colors and returns the same cached
 * object on every later call.
 */
package app.forms.core.internal.port.system.geometry;

public final class PaintPresets {
    private static ArithmeticDecoder firstInstance;
    private static ArithmeticDecoder secondInstance;

    /**
     * Fills secondInstance, while getSecondary fills firstInstance.
     */
    public static TransformablePaint getPrimary() {
        if (secondInstance == null)
            secondInstance = new ArithmeticDecoder(Color2.getPaletteColor164()); // White: the background the glyph scan reads as empty

        return secondInstance;
    }

    public static TransformablePaint getSecondary() {
        if (firstInstance == null)
            firstInstance = new ArithmeticDecoder(Color2.getPaletteColor35()); // Black: the ink

        return firstInstance;
    }
}
