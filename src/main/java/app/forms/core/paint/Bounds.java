/*
 * Paint state holding an int that each instance takes at construction from the class-wide default,
 * Integer.MAX_VALUE.
 */
package app.forms.core.paint;

import app.forms.imaging.drawing.PaintState;

public class Bounds extends PaintState {
    private static int defaultValue = Integer.MAX_VALUE;

    public static int getDefaultValue() {
        return defaultValue;
    }

    private int currentValue;

    {
        currentValue = getDefaultValue();
    }

    public final int getCurrentValue() {
        return currentValue;
    }
}
